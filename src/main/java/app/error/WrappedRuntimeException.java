package app.error;

/*
 * Runtime exception whose cause is assigned after construction.
 */
final public class WrappedRuntimeException extends RuntimeException {

	public Throwable cause;
	
	public WrappedRuntimeException(String message) {
		super(message);
	}

	/**
	 * getCause returns the public field, so it stays null until assigned.
	 */
	@Override
    public final Throwable getCause() {
		return cause;
	}
	
}
