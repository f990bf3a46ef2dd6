// Stand-in for the Fyber ad API's ResponseCallback (used only by the unused app/ads/fyber classes).
package adapi;

public interface ResponseCallback<T> {
}
