package com.tv.online;

/**
 * Message codes for a register request, 41, and its answer, 42.
 */
class NetProtoCol
{
	static final int MSG_CMD_REGISTER = 41;
	static final int MSG_CMD_REGISTER_ANSWER = 42;
}
