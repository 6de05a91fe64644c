/*
 * Stand-in for com.baidu.mobstat.SendStrategyEnum of Baidu Mobile Statistics (mobstat), which no
 * registry serves. Only what the app calls.
 */
package com.baidu.mobstat;

/**
 * When the statistics log is sent.
 */
public enum SendStrategyEnum {
    APP_START
}
