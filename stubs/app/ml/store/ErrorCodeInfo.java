// Stand-in for ML Kit's internal ErrorCode log record (ML Kit ships it only under an obfuscated name): the error
// code that app.ml.store.ErrorCodeEncoder writes.
package app.ml.store;

public final class ErrorCodeInfo {
    public Integer errorCode;
}
