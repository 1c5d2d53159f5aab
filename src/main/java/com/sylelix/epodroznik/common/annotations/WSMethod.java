package com.sylelix.epodroznik.common.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An annotation to mark that method is intended to be available as incoming web
 * service operation.
 * 
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface WSMethod {

	/**
	 * The web service paths which provides the web service method
	 * 
	 * @return The web service path identifiers.
	 */
	String[] value() default {};
}
