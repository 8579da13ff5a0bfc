/*
 * A mutable holder with one reference each for input, options, details, error code, extra and
 * result records, all null until assigned.
 */
package app.ml.store;

public final class ComponentHolder {
    public InputRecord input;
    public OptionsRecord options;
    public DetailsRecord details;
    public ErrorCodeInfo errorCode;
    public ExtraRecord extra;
    public ResultRecord result;
}
