/*
 * Stand-in for the camera codec library TVOnlineH264Decode (the real H.264 decoder can't be had
 * here). It decodes the frames that the video stand-in (stubs/video) sends: runs of
 * (count: 2 bytes little-endian, then the pixel's 3 bytes), filled row by row into
 * width * height * 3 bytes. GetDecodeResult reports how many input bytes the last frame consumed.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

typedef struct { jint consumed; } Decoder;

JNIEXPORT jlong JNICALL Java_com_tv_online_TVOnlineH264Decode_Initialize(JNIEnv *env, jclass cls)
{
	return (jlong) (intptr_t) calloc(1, sizeof(Decoder));
}

JNIEXPORT void JNICALL Java_com_tv_online_TVOnlineH264Decode_Destroy(JNIEnv *env, jclass cls, jlong handle)
{
	free((Decoder *) (intptr_t) handle);
}

JNIEXPORT jint JNICALL Java_com_tv_online_TVOnlineH264Decode_DecodeOneFrame(JNIEnv *env, jclass cls,
		jlong handle, jbyteArray input, jint inputLength, jint width, jint height, jbyteArray output)
{
	Decoder *d = (Decoder *) (intptr_t) handle;
	jsize outLength = (*env)->GetArrayLength(env, output);
	jsize total = width * height * 3;
	jbyte *in = (*env)->GetByteArrayElements(env, input, NULL);
	jbyte *out = (*env)->GetByteArrayElements(env, output, NULL);
	jint pos = 0, filled = 0;
	if (total > outLength)
		total = outLength;
	while (pos + 5 <= inputLength && filled < total) {
		int count = (in[pos] & 0xff) | ((in[pos + 1] & 0xff) << 8);
		for (int i = 0; i < count && filled + 3 <= total; i++, filled += 3) {
			out[filled] = in[pos + 2];
			out[filled + 1] = in[pos + 3];
			out[filled + 2] = in[pos + 4];
		}
		pos += 5;
	}
	(*env)->ReleaseByteArrayElements(env, input, in, JNI_ABORT);
	(*env)->ReleaseByteArrayElements(env, output, out, 0);
	if (d != NULL)
		d->consumed = pos;
	return filled;
}

JNIEXPORT jint JNICALL Java_com_tv_online_TVOnlineH264Decode_GetDecodeResult(JNIEnv *env, jclass cls, jlong handle)
{
	Decoder *d = (Decoder *) (intptr_t) handle;
	return d == NULL ? 0 : d->consumed;
}
