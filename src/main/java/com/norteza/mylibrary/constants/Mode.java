package com.norteza.mylibrary.constants;

public enum Mode {
    release,//正式
    Mode,
    debug//测试模式
}
