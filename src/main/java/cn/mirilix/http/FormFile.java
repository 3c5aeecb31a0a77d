/*
 * Describes one file upload for SocketHttpRequester.post: parameterName fills the part's name,
 * fileName its filename, contentType its Content-Type line, and file supplies the bytes.
 */
package cn.mirilix.http;

import java.io.File;

/**
 * 表单中上传的一个文件
 */
public class FormFile {
	String fileName;
	File file;
	String parameterName;
	String contentType;

	public FormFile(String fileName, File file, String parameterName, String contentType) {
		this.fileName = fileName;
		this.file = file;
		this.parameterName = parameterName;
		this.contentType = contentType;
	}
}
