/*
 * Holds one named setting whose default and current values are both kept as strings, tagged with a
 * type code that tells callers which typed getter and setter fits. The constructor overloads
 * choose the type and whether the setting is persistent. The typed accessors parse or format the
 * stored string on every call.
 */
package com.dalromex.callsapp.settings;

/**
 * Setting container. Holds setting key, type, default value and current value(getStringValue()).
 *
 */
public final class Setting
{
  public static final int TYPE_STRING = 1;
  public static final int TYPE_BOOLEAN = 2;
  public static final int TYPE_INT = 3;
  
  private int type = TYPE_STRING;
  private String key = null;
  private String defaultValue = null;
  private String value = null;
  /**
   * Only the overloads that set this to false make a setting non-persistent; the others leave it
   * true.
   */
  private boolean persistent = true;

  
  /**
   * The type is taken as given, so an int default can back a TYPE_STRING setting; for example, 42
   * is stored as the text "42".
   */
  Setting(String inKey, int inType, int intDefaultValue)
  {
    init(inKey, inType, String.valueOf(intDefaultValue));
  }

  
  Setting(String inKey, boolean booleanDefaultValue)
  {
    init(inKey, TYPE_BOOLEAN, String.valueOf(booleanDefaultValue));
  }
 

  /**
   * Non-persistent string setting.
   */
  Setting(String inKey, String stringDefaultValue)
  {
    init(inKey, TYPE_STRING, stringDefaultValue);
    this.persistent = false;
  }
  
  
  /**
   * Persistent string setting; the byte argument only tells this overload apart.
   */
  Setting(String inKey, String stringDefaultValue, byte overloadTag)
  {
    init(inKey, TYPE_STRING, stringDefaultValue);
  }

  
  /**
   * Non-persistent int setting with default 0.
   */
  Setting(String inKey)
  {
    init(inKey, TYPE_INT, String.valueOf(0));
    this.persistent = false;
  }

  
  /**
   * Non-persistent boolean setting with default false.
   */
  Setting(String inKey, byte overloadTag)
  {
    init(inKey, TYPE_BOOLEAN, String.valueOf(false));
    this.persistent = false;
  }
  
  

  /**
   * The current value starts equal to the default, so resetToDefault later restores exactly this
   * string.
   */
  private void init(String inKey, int inType, String sDefaultValue)
  {
    this.key = inKey;
    this.type = inType;
    this.defaultValue = sDefaultValue;
    this.value = sDefaultValue;
  }
  

  public int getType()
  {
    return type;
  }


  public String getKey()
  {
    return key;
  }


  public String getDefaultValue()
  {
    return defaultValue;
  }

  
  public boolean getDefaultBoolean()
  {
    // Boolean.parseBoolean yields true only for "true" in any letter case; any other text, or
    // null, gives false.
    return Boolean.parseBoolean(defaultValue);
  }

  
  public int getDefaultInt()
  {
    return Integer.parseInt(defaultValue);
  }

  
  public void setStringValue(String val)
  {
    this.value = val;
  }

  
  public void setBooleanValue(boolean val)
  {
    this.value = String.valueOf(val);
  }

  
  public void setIntValue(int val)
  {
    this.value = String.valueOf(val);
  }

  
  public String getStringValue()
  {
    return value;
  }
  
  public boolean getBooleanValue()
  {
    return Boolean.parseBoolean(value);
  }
  
  public int getIntValue()
  {
    // Throws NumberFormatException when the current text is not a decimal integer, which can
    // happen after setStringValue stores arbitrary text.
    return Integer.parseInt(value);
  }
  
  
  public boolean isPersistent()
  {
    return persistent;
  }


  /**
   * Reset setting to it's default value.
   */
  public void resetToDefault()
  {
    this.value = this.defaultValue;
  }
}
