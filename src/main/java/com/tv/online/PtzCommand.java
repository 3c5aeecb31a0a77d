/*
 * serialize reads channel and cmdCode when it is called, so both must be set before calling it.
 */
package com.tv.online;

/**
 * 云台控制命令：通道、命令码，再补两个保留字节，共4字节
 */
class PtzCommand {
	byte channel;
	byte cmdCode;

	public byte[] serialize() {
		return new byte[] { channel, cmdCode, 0, 0 };
	}
}
