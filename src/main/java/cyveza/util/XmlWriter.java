/*
 * Forwards every call unchanged to one XmlSerializer, made by android.util.Xml when the writer is
 * built, so all calls on an instance write into the same output. The serializer's own order
 * applies: setOutput first, then startDocument, start and end tags in matched pairs with each
 * tag's attributes straight after its start tag, then endDocument and flush.
 */
package cyveza.util;

import android.util.Xml;

import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes an XML document to a Writer through the serializer that Android provides.
 */
public final class XmlWriter {
	private final XmlSerializer serializer = Xml.newSerializer();

	public final void setOutput(Writer writer) throws IOException {
		serializer.setOutput(writer);
	}

	public final void startDocument(String encoding, Boolean standalone) throws IOException {
		serializer.startDocument(encoding, standalone);
	}

	public final void startTag(String namespace, String name) throws IOException {
		serializer.startTag(namespace, name);
	}

	public final void attribute(String namespace, String name, String value) throws IOException {
		serializer.attribute(namespace, name, value);
	}

	public final void text(String text) throws IOException {
		serializer.text(text);
	}

	public final void endTag(String namespace, String name) throws IOException {
		serializer.endTag(namespace, name);
	}

	public final void flush() throws IOException {
		serializer.flush();
	}

	public final void endDocument() throws IOException {
		serializer.endDocument();
	}
}
