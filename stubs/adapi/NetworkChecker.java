// Stand-in for the Fyber ad API's NetworkChecker (used only by the unused app/ads/fyber classes).
package adapi;

public interface NetworkChecker {
}
