/*
 * Unchecked exception that carries only a message, thrown when the program's own APIs are misused.
 */
package jes.pub.runtime;

/**
 * 程序使用错误时抛出的异常
 */
public class JesDebugException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public JesDebugException(String message) {
		super(message);
	}
}
