/*
 * Keeps brush settings in memory and in an XML file. load records the path, clears the map and
 * parses each effecttype element into that BrushStyle constant's config. save writes every brush
 * in the map back to the path from the last load, so load must run first. Settings live in each
 * constant's getConfig(), so changes made here are seen by every holder of that constant.
 * selectedBrush decides which entry is written with isselect true.
 */
package cyveza.brushui;

import android.text.TextUtils;

import cyveza.style.BrushStyle;
import cyveza.util.XmlWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class EffectStore {
	private String filePath;
	/**
	 * Keys are exact constant names, e.g. "Zenbrush", whatever case the file used.
	 */
	private Map<String, BrushStyle> brushMap = new HashMap<String, BrushStyle>();

	private BrushStyle selectedBrush;

	public final BrushStyle getSelectedBrush() {
		return selectedBrush;
	}

	public final void setSelectedBrush(BrushStyle brush) {
		selectedBrush = brush;
	}

	// 从文件里读取笔刷设置
	public final void load(String file) {
		// The path is kept even when the file is missing or parsing fails, so a later save still
		// writes there.
		filePath = file;
		brushMap.clear();// 每次都清空内存中的设置

		File configFile = new File(file);
		boolean exists = configFile.exists();
		FileInputStream input = null;
		try {
			// A missing file leaves the map empty and selectedBrush unchanged.
			if (exists) {
				XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
				input = new FileInputStream(configFile);
				parser.setInput(input, "utf-8");
				int eventType = parser.getEventType();
				String brush = null;
				boolean inEffectType = false; // 当前是否位于effecttype节点内
				for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
					if (eventType == XmlPullParser.START_TAG) {
						// Tag names are compared lower-cased, so "EffectType" matches as well.
						String tag = parser.getName().toLowerCase(Locale.ENGLISH);
						if (tag.equals("effecttype")) {
							String name = parser.getAttributeValue("", "name");
							if (TextUtils.isEmpty(name)) { // 文件的格式可能是旧版的格式，需要转一下
								// In the legacy form, the element text names the brush, matched
								// ignoring case. That brush becomes selectedBrush (null if nothing
								// matches) and reading stops, e.g.
								// <effecttype>zenbrush</effecttype> selects Zenbrush.
								String type = parser.nextText();
								BrushStyle pStyle = null;
								for (BrushStyle p : BrushStyle.values()) {
									if (p.name()
											.toUpperCase(Locale.ENGLISH)
											.equals(type.toUpperCase(Locale.ENGLISH))) {
										brushMap.put(p.name(), p);
										pStyle = p;
									}
								}
								selectedBrush = pStyle;
								return;
							}
							BrushStyle pStyle;
							if (!brushMap.containsKey(name)) { // 内存中没有这个笔刷类型，则按名称查找
								pStyle = null;
								// A name such as "light" is not a key, so this loop matches Light
								// ignoring case and stores it under "Light".
								for (BrushStyle p : BrushStyle.values()) {
									if (p.name()
											.toUpperCase(Locale.ENGLISH)
											.equals(name.toUpperCase(Locale.ENGLISH))) {
										brushMap.put(p.name(), p);
										pStyle = p;
									}
								}
							} else {
								pStyle = brushMap.get(name);
							}
							// An unknown name ends the load with Zenbrush selected, keeping only
							// the entries read before it.
							if (pStyle == null) {
								selectedBrush = BrushStyle.Zenbrush;
								return;
							}
							// brush holds the exact constant name, so the child tags below find
							// the entry with brushMap.get.
							brush = pStyle.name();
							// Only "true", in any case, changes the config. Any other value leaves
							// the texture flag as it was.
							String useTexture = parser.getAttributeValue("", "usetexture");
							if (useTexture != null && useTexture.equalsIgnoreCase("true")) {
								pStyle.getConfig().setEnabled(true);
							}
							// parseBoolean treats a missing attribute as false. If several entries
							// are marked, the last one read wins.
							if (Boolean.parseBoolean(parser.getAttributeValue("", "isselect"))) {
								selectedBrush = pStyle;
							}
							inEffectType = true;
						} else if (tag.equals("internalstrokewidth")) {
							// Child values count only inside an effecttype, where brush has been
							// set. Integer.decode reads decimal, negative and 0x hex text, so a
							// color that save wrote as -16777216 loads back as the same int.
							if (inEffectType) {
								brushMap.get(brush).getConfig().setWidth(
										Integer.decode(parser.nextText().trim()).intValue());
							}
						} else if (tag.equals("externalstrokewidth")) {
							if (inEffectType) {
								brushMap.get(brush).getConfig().setBlurRadius(
										Integer.decode(parser.nextText().trim()).intValue());
							}
						} else if (tag.equals("internalstrokecolor")) {
							if (inEffectType) {
								brushMap.get(brush).getConfig().setShadowColor(
										Integer.decode(parser.nextText().trim()).intValue());
							}
						} else if (tag.equals("externalstrokecolor") && inEffectType) {
							brushMap.get(brush).getConfig().setColor(
									Integer.decode(parser.nextText().trim()).intValue());
						}
					}
					// Leaving an effecttype stops later value tags from writing into the previous
					// brush.
					if (eventType == XmlPullParser.END_TAG
							&& parser.getName().toLowerCase(Locale.ENGLISH).equals("effecttype")) {
						inEffectType = false;
					}
				}
			}
		} catch (XmlPullParserException | FileNotFoundException e) {
		} catch (IOException e) {
		} finally {
			// Parse and read errors are ignored; the map keeps whatever entries were read before
			// the error.
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
				}
			}
		}
	}

	// 得到笔刷，如果内存有则从内存获取，如果内存没有则创建一支
	public final BrushStyle getBrush(String name) {
		// Returns the stored constant if present. Otherwise it uses valueOf, which needs the exact
		// constant name and throws IllegalArgumentException for any other name, e.g. "zenbrush".
		BrushStyle p = brushMap.get(name);
		if (p == null) {
			p = BrushStyle.valueOf(name);
			brushMap.put(name, p);
		}
		return p;
	}

	// 保存笔刷到指定的文件
	public final void save(BrushStyle brush) {
		// The brush is added first, so it is written even if load never saw it.
		brushMap.put(brush.name(), brush); // 更新内存中的值
		File configFile = new File(filePath);
		// If creating the folder or file fails, opening the stream below throws, and save returns.
		if (!configFile.exists()) {
			File baseFolder = configFile.getParentFile();
			baseFolder.mkdirs();
			try {
				configFile.createNewFile();
			} catch (final IOException e) {
			}
		}

		XmlWriter serializer = new XmlWriter();
		OutputStreamWriter writer = null;
		try {
			writer = new OutputStreamWriter(new FileOutputStream(configFile), "utf-8");
			serializer.setOutput(writer);
			serializer.startDocument("utf-8", true);
			serializer.startTag(null, "effecttypes");
			// Every brush in the map is written, in HashMap order, not only the one passed in.
			for (String key : brushMap.keySet()) {
				BrushStyle p = brushMap.get(key);
				serializer.startTag(null, "effecttype");
				serializer.attribute(null, "name", p.name());
				// selectedBrush is compared by identity, so at most one entry gets isselect true.
				if (selectedBrush != null && (selectedBrush == p)) {
					serializer.attribute(null, "isselect", "true"); // 当前笔刷
				} else {
					serializer.attribute(null, "isselect", "false");
				}
				serializer.attribute(null, "usetexture",
						String.valueOf(p.getConfig().isEnabled())); // 是否启用纹理

				serializer.startTag(null, "internalstrokewidth"); // 内触宽度
				serializer.text(String.valueOf(p.getConfig().getWidth()));
				serializer.endTag(null, "internalstrokewidth");

				serializer.startTag(null, "externalstrokewidth"); // 外触宽度
				serializer.text(String.valueOf(p.getConfig().getBlurRadius()));
				serializer.endTag(null, "externalstrokewidth");

				serializer.startTag(null, "internalstrokecolor"); // 内触颜色
				serializer.text(String.valueOf(p.getConfig().getShadowColor()));
				serializer.endTag(null, "internalstrokecolor");

				serializer.startTag(null, "externalstrokecolor"); // 外触颜色
				serializer.text(String.valueOf(p.getConfig().getColor()));
				serializer.endTag(null, "externalstrokecolor");

				serializer.endTag(null, "effecttype");
			}
			serializer.endTag(null, "effecttypes");
			serializer.flush();
			serializer.endDocument();
		} catch (IllegalArgumentException e) {
			// Any write error ends save without a signal; the finally block still closes the
			// writer.
			return;
		} catch (IllegalStateException e) {
			return;
		} catch (IOException e) {
			return;
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
