// Stand-in for Google Mobile Ads internals (the request signals are collected for): plain, no fields.
package ads.request;

public final class SignalRequest {
}
