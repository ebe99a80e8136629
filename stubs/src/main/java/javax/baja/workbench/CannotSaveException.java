// Stand-in for the host's javax.baja.workbench.CannotSaveException.
package javax.baja.workbench;

public class CannotSaveException extends Exception {
}
