/*
 * Hits use plain keys such as type and action, unlike Google Analytics, whose builders use
 * parameter keys such as &t and &ea.
 */
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' hit builders: each builds its hit from what was set on it.
 */
public class HitBuilders
{
  public static class AppViewBuilder
  {
    private final Map<String, String> hit = new LinkedHashMap<>();

    public AppViewBuilder()
    {
      hit.put("type", "screenview");
    }

    public AppViewBuilder setNewSession()
    {
      hit.put("session", "start");
      return this;
    }

    public Map<String, String> build()
    {
      return new LinkedHashMap<>(hit);
    }
  }

  public static class EventBuilder
  {
    private final Map<String, String> hit = new LinkedHashMap<>();

    public EventBuilder()
    {
      hit.put("type", "event");
    }

    public EventBuilder setCategory(String category)
    {
      hit.put("category", category);
      return this;
    }

    public EventBuilder setAction(String action)
    {
      hit.put("action", action);
      return this;
    }

    public EventBuilder setLabel(String label)
    {
      hit.put("label", label);
      return this;
    }

    public EventBuilder setValue(long value)
    {
      hit.put("value", String.valueOf(value));
      return this;
    }

    public Map<String, String> build()
    {
      return new LinkedHashMap<>(hit);
    }
  }
}
