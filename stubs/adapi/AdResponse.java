// Stand-in for the Fyber ad API's AdResponse (used only by the unused app/ads/fyber classes).
package adapi;

public class AdResponse<T> {
}
