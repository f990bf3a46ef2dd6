/*
 * Keeps every inherited lifecycle hook as an empty method that does nothing.
 */
package com.box.device;

public class NoOpLifecycleCallbacks extends AppLifecycleCallbacks {
}
