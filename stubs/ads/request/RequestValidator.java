// Stand-in for Google Mobile Ads internals (the check run on a request before signals are collected):
// plain interface.
package ads.request;

public interface RequestValidator {
    void validate(SignalRequest request);
}
