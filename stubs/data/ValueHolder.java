// Stands in for an unidentified library type R8 merged into app/capture/TaskDispatcher (not served
// in that form): something that holds a value and gives it back.
package data;

public interface ValueHolder {
    Object getValue();
}
