/*
 * Supplies ILogger instances, looked up either by a class name string or from an object.
 */
package com.sylelix.epodroznik.navigation.log;

public interface ILoggerFactory {
  ILogger getLogger(String className);

  ILogger getClassLogger(Object obj);
}
