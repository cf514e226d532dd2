// Stand-in for AndroidEventBus (org.simple.eventbus), which no registry serves: the thread a
// subscriber runs on. The library also has POST and ASYNC; the code never asks for them.
package org.simple.eventbus;

public enum ThreadMode {
    MAIN
}
