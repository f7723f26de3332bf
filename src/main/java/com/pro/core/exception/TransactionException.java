/*
 * Unchecked exception built from a message, a cause, or both, or built instead around an arbitrary
 * object. That object is kept in the public field and returned by getObject, and this form has no
 * message or cause.
 */
package com.pro.core.exception;

/**
 * 事务异常
 *
 */
public class TransactionException extends RuntimeException
{

	private static final long serialVersionUID = 1L;
	public Object object;

	public TransactionException(String message)
	{
		super(message);
	}

	public TransactionException(Throwable throwable)
	{
		super(throwable);
	}

	public TransactionException(Throwable throwable, String message)
	{
		super(message, throwable);
	}

	public TransactionException(Object object)
	{
		this.object = object;
	}

	public Object getObject()
	{
		return object;
	}

}
