package app.studio.resources.xml;

/**
 * Xml resource ids: the analytics tracker configuration.
 */
public final class XmlIds {
	public static final int app_tracker = com.snowlover.coloringloldoll.R.xml.app_tracker;
}
