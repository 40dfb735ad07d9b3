package com.cylavel.coreradio.service

import android.content.Context
import android.os.Process
import org.xmlpull.v1.XmlPullParser

/**
 * Tells which callers may browse the media service: the app itself (its own uid) and the packages
 * listed as `<caller package="..." />` in the given xml resource.
 */
class ClientValidator(context: Context, xmlRes: Int) {

    private val allowedPackages = HashSet<String>()

    init {
        val parser = context.resources.getXml(xmlRes)
        var event = parser.next()
        while (event != XmlPullParser.END_DOCUMENT) {
            // Only the tag name is checked, so caller tags at any depth count. A tag without a
            // package attribute is skipped, and repeated packages collapse in the set.
            if (event == XmlPullParser.START_TAG && parser.name == "caller") {
                parser.getAttributeValue(null, "package")?.let { allowedPackages.add(it) }
            }
            event = parser.next()
        }
        parser.close()
    }

    /**
     * The app's own uid passes whatever package name is given.
     */
    fun isAllowed(packageName: String, uid: Int): Boolean =
        uid == Process.myUid() || packageName in allowedPackages
}
