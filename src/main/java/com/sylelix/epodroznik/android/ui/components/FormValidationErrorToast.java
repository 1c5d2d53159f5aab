/*
 * Counts form validation errors and reports them through one error-styled SingleToast. Errors
 * arrive in two ways: showToast(ViewGroup) walks a view tree and counts every LabeledEditText or
 * StylizedEditText whose edit text has an error set, and addErrorFileld records one error by hand.
 * Both feed the same counter plus the last field label and message. The no-argument showToast
 * shows the summary once the count is positive and then sets the count back to zero, so errors
 * pile up across calls until that point.
 */
package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sylelix.epodroznik.android.R;

public class FormValidationErrorToast {
	
	private Context context;
	private SingleToast toast;
	//zmienne używane do podsumowania
	private int validationErrorCounter=0;
	/**
	 * Only the most recent error is kept here; each later error overwrites the label and the
	 * message.
	 */
	private String errorField=null;
	private String errorMessage=null;
	
	public FormValidationErrorToast(Context context){
		// The toast gets the error background drawable and the ErrorToast text style once, and is
		// reused for every message.
		this.toast=new SingleToast(context, context.getResources().getDrawable(R.drawable.toast_error_bg));
		this.toast.setTextAppearance(R.style.ErrorToast);
		this.context=context;
	}
	
	public void showToast(ViewGroup viewGroup){
		// Clears the label and message but not the counter, so errors added earlier with
		// addErrorFileld still count in the summary.
		errorField=null;
		errorMessage=null;
		
		analizeForm(viewGroup);
		
		showToast();
	}
	/**
	 * Depth-first walk of the children; lastLabeledEditText is local to each call, so a
	 * StylizedEditText borrows the label of a LabeledEditText that came before it in the same
	 * group, e.g. a labelled field "Od:" and then a stylized field with an error give errorField
	 * "Od:".
	 */
	private void analizeForm(ViewGroup viewGroup){
		int count=viewGroup.getChildCount();
		LabeledEditText lastLabeledEditText=null;
	
		for(int i=0;i<count;i++){
			View element= viewGroup.getChildAt(i);
			if(element instanceof LabeledEditText)
			{
				lastLabeledEditText=(LabeledEditText)element;
				if(lastLabeledEditText.getEditText().getError()!=null){
					validationErrorCounter++;
					errorField=lastLabeledEditText.getLabelText();
					errorMessage=lastLabeledEditText.getEditText().getError().toString();
				}
			}else if(element instanceof StylizedEditText){
				StylizedEditText stylizedEditText=(StylizedEditText)element;
				if(stylizedEditText.getError()!=null){
					validationErrorCounter++;
					if(lastLabeledEditText!=null){
						errorField=lastLabeledEditText.getLabelText();
						errorMessage=stylizedEditText.getError().toString();
					}else{
						// With no labelled field before it in this group, the error is recorded
						// with an empty label.
						errorField="";
						errorMessage=stylizedEditText.getError().toString();
					}
				}
			}else if(element instanceof ViewGroup){
				analizeForm((ViewGroup)element);
			}
		}
	}

	
	/**
	 * Fills the single-error template with the label and message, removing every colon from the
	 * label, so "Od:" becomes "Od".
	 */
	private void showToast(String errorField, String errorMessage){
		String text=String.format(context.getString(R.string.ep_validate_form_not_valid_one_error), errorField.replaceAll(":", ""), errorMessage);
		toast.show(text, Toast.LENGTH_LONG);
	}
	
	//dodaj błąd
	public void addErrorFileld(String errorField,String errorMessage){
		// Overwrites any error found earlier and counts one more.
		this.errorField=errorField;
		this.errorMessage=errorMessage;
		validationErrorCounter++;
	}
	public void addErrorFileld(int stringId,int errorMessageId){
		// Resolves both string resource ids and records them like the string version.
		addErrorFileld(context.getString(stringId), context.getString(errorMessageId));
	}
	
	//pokaż podsumowanie
	public void showToast(){
		// The many-errors summary is shown for any positive count, including one; the counter is
		// reset whether or not a toast appeared.
		if(validationErrorCounter>0)
			toast.show(context.getString(R.string.ep_validate_form_not_valid_many_errors), Toast.LENGTH_LONG);

		validationErrorCounter=0;
	}

	
	/**
	 * Counts errors found or added since the last summary.
	 */
	public int getValidationErrorCounter(){
		return validationErrorCounter;
	}
}
