/*
 * Deferred opener for a voice interaction service's metadata XML. When invoked, it reads the
 * resource id stored under android.voice_interaction in the service's metadata and opens that XML
 * from the supplied app resources.
 */
package com.fenvolia.taskerm.action.system;

import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class VoiceInteractionXmlSupplier extends Lambda implements Function0 {
    final Resources resources;
    final ServiceInfo info;

    @Override
    public final Object invoke() {
        return openVoiceXml();
    }

    VoiceInteractionXmlSupplier(Resources resources, ServiceInfo serviceInfo) {
        super(0);
        this.resources = resources;
        this.info = serviceInfo;
    }

    public final XmlResourceParser openVoiceXml() {
        // Needs `info.metaData` to be loaded; when the key is absent `getInt` returns 0, and
        // `getXml` then throws `Resources.NotFoundException`.
        XmlResourceParser xml = this.resources.getXml(this.info.metaData.getInt("android.voice_interaction"));
        return xml;
    }
}
