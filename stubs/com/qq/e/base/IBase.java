// Stand-in for the host game's marker type: an Activity of the game whose foreground time is tracked.
package com.qq.e.base;

public interface IBase {
}
