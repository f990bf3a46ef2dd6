// Stand-in for the Fyber ad API's PrefsStore (used only by the unused app/ads/fyber classes).
package adapi;

public interface PrefsStore {
}
