/*
 * Checked exception, created either bare or with a detail message that is passed on to Exception.
 */
package ru.pelraro.logic.markdown.entity;

public class PrepareEntityException extends Exception {
	public PrepareEntityException() {

	}

	public PrepareEntityException(String detailMessage) {
		super(detailMessage);
	}
}
