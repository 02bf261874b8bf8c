// Stand-in for the host game's marker type: the game's main Activity, where the SDKs finish their init.
package com.qq.e.base;

public interface IInApp extends IBase {
}
