/**
 * The type of the MIDlet's appState field, which nothing reads or writes.
 */
public final class AppState {
}
