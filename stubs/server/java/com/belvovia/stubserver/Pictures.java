// Backend stand-in: the pictures and pages it serves: plain PNGs for image URLs, the captcha drawn as digits, article pages.
package com.belvovia.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/** PNGs are written by hand (no AWT, so it runs headless anywhere). */
public final class Pictures {
	private Pictures() {
	}

	/** A 64x48 one-colour picture for an image path; the colour comes from the name, so pictures differ. */
	public static byte[] plain(String name) {
		CRC32 h = new CRC32();
		h.update(name.getBytes(StandardCharsets.UTF_8));
		long v = h.getValue();
		int w = 64;
		int ht = 48;
		byte[] rgb = new byte[w * ht * 3];
		for (int i = 0; i < w * ht; i++) {
			rgb[i * 3] = (byte) (v & 0xff);
			rgb[i * 3 + 1] = (byte) ((v >> 8) & 0xff);
			rgb[i * 3 + 2] = (byte) ((v >> 16) & 0xff);
		}
		return png(w, ht, rgb);
	}

	/** 5x7 dot patterns of the digits 0-9, one row per string. */
	private static final String[][] FONT = {
		{"01110", "10001", "10011", "10101", "11001", "10001", "01110"},
		{"00100", "01100", "00100", "00100", "00100", "00100", "01110"},
		{"01110", "10001", "00001", "00010", "00100", "01000", "11111"},
		{"11111", "00010", "00100", "00010", "00001", "10001", "01110"},
		{"00010", "00110", "01010", "10010", "11111", "00010", "00010"},
		{"11111", "10000", "11110", "00001", "00001", "10001", "01110"},
		{"00110", "01000", "10000", "11110", "10001", "10001", "01110"},
		{"11111", "00001", "00010", "00100", "01000", "01000", "01000"},
		{"01110", "10001", "10001", "01110", "10001", "10001", "01110"},
		{"01110", "10001", "10001", "01111", "00001", "00010", "01100"},
	};

	/** The text's digits drawn dark on light, 4 pixels a dot. */
	public static byte[] digits(String text) {
		int scale = 4;
		int n = Math.max(text.length(), 1);
		int w = (n * 6 + 1) * scale;
		int ht = 9 * scale;
		byte[] rgb = new byte[w * ht * 3];
		java.util.Arrays.fill(rgb, (byte) 0xee);
		for (int k = 0; k < text.length(); k++) {
			char ch = text.charAt(k);
			if (ch < '0' || ch > '9') {
				continue;
			}
			String[] glyph = FONT[ch - '0'];
			for (int y = 0; y < 7; y++) {
				for (int x = 0; x < 5; x++) {
					if (glyph[y].charAt(x) != '1') {
						continue;
					}
					for (int dy = 0; dy < scale; dy++) {
						for (int dx = 0; dx < scale; dx++) {
							int px = ((k * 6 + 1 + x) * scale) + dx;
							int py = ((1 + y) * scale) + dy;
							int i = (py * w + px) * 3;
							rgb[i] = 0x20;
							rgb[i + 1] = 0x30;
							rgb[i + 2] = (byte) 0x90;
						}
					}
				}
			}
		}
		return png(w, ht, rgb);
	}

	/** A plain page for an article: its title and text. */
	public static String page(JsonObject o) {
		if (o.has("html")) {
			// a page that its handler built whole
			return text(o, "html");
		}
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>");
		String title = text(o, "title");
		b.append(esc(title)).append("</title></head><body><h2>").append(esc(title)).append("</h2>");
		String date = text(o, "createDate");
		if (!date.isEmpty()) {
			b.append("<p>").append(esc(date)).append("</p>");
		}
		String content = text(o, "content");
		if (content.isEmpty()) {
			content = text(o, "shortContent");
		}
		for (String para : content.split("\n")) {
			b.append("<p>").append(esc(para)).append("</p>");
		}
		return b.append("</body></html>").toString();
	}

	private static String text(JsonObject o, String k) {
		JsonElement e = o.get(k);
		String t = Store.text(e);
		return t == null ? "" : t;
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static byte[] png(int w, int ht, byte[] rgb) {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < ht; y++) {
			raw.write(0);
			raw.write(rgb, y * w * 3, w * 3);
		}
		Deflater d = new Deflater();
		d.setInput(raw.toByteArray());
		d.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!d.finished()) {
			z.write(buf, 0, d.deflate(buf));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
		ByteBuffer ihdr = ByteBuffer.allocate(13);
		ihdr.putInt(w).putInt(ht).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
		chunk(out, "IHDR", ihdr.array());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		out.write(t, 0, 4);
		out.write(data, 0, data.length);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
	}
}
