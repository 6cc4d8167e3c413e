package com.fenvolia.taskerm.util;

import c.f.b.l;

/**
 * Wraps a literal string that every resolve returns exactly as given.
 */
public final class PlainTextSource extends LiteralTextSource {
   public PlainTextSource(String value) {
      super(value);
      l.b(value, "value");
   }
}
