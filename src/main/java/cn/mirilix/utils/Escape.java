package cn.mirilix.utils;

/**
 * 与JavaScript的escape()相同的编码
 */
public class Escape {
	private static final String UNRESERVED = "@*_+-./";

	/**
	 * Letters, digits and @*_+-./ stay; other chars below 256 become %XX, the rest %uXXXX.
	 */
	public static String escape(String src) {
		StringBuilder sb = new StringBuilder(src.length() * 6);
		for (int i = 0; i < src.length(); i++) {
			char c = src.charAt(i);
			if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
					|| UNRESERVED.indexOf(c) >= 0) {
				sb.append(c);
			} else if (c < 256) {
				sb.append(String.format("%%%02X", (int) c));
			} else {
				sb.append(String.format("%%u%04X", (int) c));
			}
		}
		return sb.toString();
	}
}
