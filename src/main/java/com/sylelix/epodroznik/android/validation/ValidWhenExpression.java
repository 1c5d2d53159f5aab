/*
 * Combines several field checks into a tree of conditions. Field leaves fetch a form value by key
 * through FieldGetterFactory and run it through Validator.validateRule. OrOperator and AndOperator
 * nodes evaluate their children in insertion order. Every evaluate returns null on success or the
 * rule that failed. Each node also records the sanitized value of the child that decided success,
 * so getSaniObject is only meaningful after evaluate.
 */
package com.sylelix.epodroznik.android.validation;

import java.util.ArrayList;
import java.util.List;

public class ValidWhenExpression {

	private IConditionElement conditionTop;
	
	public ValidWhenExpression(IConditionElement conditionTop) {
		this.conditionTop = conditionTop;
	}
	
	public static interface IConditionElement {
		void addChild(IConditionElement child);
		IValidationRule evaluate();
		Object getSanitizedObject();
	}
	
	/**
	 * The mapping key doubles as the field key handed to the field value getter.
	 */
	public static class Field extends ValidationMapping<Object> implements IConditionElement {

		public Field(Object key, Validator.ValidationPackage validationPackage) {
			super(key, validationPackage);
		}
		
		public Field(ValidationMapping<?> valMap) {
			super(valMap.getKey(), valMap.getValidationPackage());
		}

		@Override
		public void addChild(IConditionElement child) { }

		@Override
		public IValidationRule evaluate() {
			Validator.ValidationResult vr = Validator.validateRule(FieldGetterFactory.getFieldValueGetter().getFieldValue(getKey()), getValidationPackage());
			// The sanitized value is stored only on success, so a failed evaluate leaves the
			// previous value in place.
			if(vr.getErrorRule() == null)
				sanitizedObject = vr.getSantitizedObject();
			return vr.getErrorRule();
		}
		
		private Object sanitizedObject;

		@Override
		public Object getSanitizedObject() {
			return sanitizedObject;
		}
		
	}

	private static abstract class OperatorBase implements IConditionElement {
		/**
		 * Stays null until the first addChild, so children must be added before evaluate iterates
		 * them.
		 */
		protected List<IConditionElement> childs;
		public void addChild(IConditionElement child) {
			if(childs == null)
				childs = new ArrayList<IConditionElement>();
			childs.add(child);
		}
		
		protected Object sanitizedObject;
		
		public Object getSanitizedObject() {
			return this.sanitizedObject;
		}
	}
	
	public static class OrOperator extends OperatorBase {

		public OrOperator() {
			super();
			childs = null;
		}
		
		private OrOperator(List<IConditionElement> childs) {
			super();
			this.childs = childs;
		}

		/**
		 * Stops at the first child that passes, takes its sanitized value and returns null. If
		 * every child fails, the last child's error rule is returned. For example, children
		 * [fails, passes, fails] give null, with the sanitized value from the second child, and
		 * the third child is never evaluated.
		 */
		@Override
		public IValidationRule evaluate() {
			IValidationRule ir = null;
			boolean faild = false;
			for(IConditionElement ce : childs) {
				ir = ce.evaluate();
				faild |= (ir == null);
				if(ir == null) {
					sanitizedObject = ce.getSanitizedObject();
					break;
				}
			}
			if(faild)
				return null;
			return ir;
		}
	
	}
	
	public static class AndOperator extends OperatorBase {
		public AndOperator() {
			super();
			childs = null;
		}
		
		private AndOperator(List<IConditionElement> childs) {
			super();
			this.childs = childs;
		}
		
		/**
		 * Evaluates children in order and returns the first failing child's rule. The sanitized
		 * value is from the last child that passed before it, and it is left unchanged if the
		 * first child fails. When all children pass, null is returned and the sanitized value is
		 * the last child's.
		 */
		@Override
		public IValidationRule evaluate() {
			IValidationRule ir = null;
			for(IConditionElement ce : childs) {
				ir = ce.evaluate();
				if(ir != null) 
					break;
				sanitizedObject = ce.getSanitizedObject();
			}
			return ir;
		}
	}

	public IValidationRule evaluate() {
		return conditionTop.evaluate();
	}

	/**
	 * Reflects the most recent evaluate call.
	 */
	public Object getSaniObject() {
		return conditionTop.getSanitizedObject();
	}
	
}
