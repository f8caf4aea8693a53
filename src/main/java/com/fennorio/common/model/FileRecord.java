/*
 * Abstract bean describing one file or item through many text attributes, two flags and a raw item
 * list, each with plain accessors. Its only logic is in initialization: a default prefix taken
 * from AppConfig seeds extra and url, and the constructor clears most other fields.
 */
package com.fennorio.common.model;

import com.fennorio.common.constants.AppConfig;

import java.io.Serializable;
import java.util.List;

import unnamed.StringDecoder;

public abstract class FileRecord implements Serializable, Cloneable {
    private String text;
    private String key;
    /**
     * The two initializers below read defaultValue, so this line must stay above them, because
     * field initializers run in textual order before the constructor body.
     */
    private String defaultValue = AppConfig.BASE_PREFIX;
    /**
     * extra and url are computed once, when the object is built, by appending a decoded suffix to
     * defaultValue.
     */
    private String extra = defaultValue + StringDecoder.decode ("");
    private String category;
    private String description;
    private String source;
    private String type;
    private String url = defaultValue + StringDecoder.decode ("");
    private String parent;
    private String format;
    private String size;
    private String owner;
    private String label;
    private String code;
    private String summary;
    private String name;
    private String displayName;
    private String comment;
    private String path;
    private boolean enabled;
    private List items;
    private String alias;
    private String mimeType;
    private boolean hidden;
    /**
     * title keeps this decoded initial value because the constructor does not reset it.
     */
    private String title = StringDecoder.decode ("");

    /**
     * Sets the listed fields to null and both flags to false, which are already their defaults;
     * name, title, extra, url and defaultValue keep their initialized values.
     */
    public FileRecord () {
        items = null;
        owner = summary = key = alias = displayName = category = mimeType =
            label = path = type = code = description = format =
            comment = size = text = source = parent = null;
        enabled = false;
        hidden = false;
    }

    public void setParent (String parent) {
        this.parent = parent;
    }

    public String getType () {
        return (type);
    }

    public String getText () {
        return (text);
    }

    public void setSource (String source) {
        this.source = source;
    }

    public void setCategory (String category) {
        this.category = category;
    }

    public boolean isHidden () {
        return (hidden);
    }

    public void setDisplayName (String displayName) {
        this.displayName = displayName;
    }

    public void setDescription (String description) {
        this.description = description;
    }

    public String getMimeType () {
        return (mimeType);
    }

    public String getPath () {
        return (path);
    }

    public String getUrl () {
        return (url);
    }

    /**
     * Changes only defaultValue; extra and url keep the values derived from the old prefix.
     */
    public void setDefaultValue (String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getCategory () {
        return (category);
    }

    public void setMimeType (String mimeType) {
        this.mimeType = mimeType;
    }

    public void setUrl (String url) {
        this.url = url;
    }

    public String getKey () {
        return (key);
    }

    public void setEnabled (boolean enabled) {
        this.enabled = enabled;
    }

    public void setAlias (String alias) {
        this.alias = alias;
    }

    public boolean isEnabled () {
        return (enabled);
    }

    public String getSummary () {
        return (summary);
    }

    public String getCode () {
        return (code);
    }

    public void setText (String text) {
        this.text = text;
    }

    public String getParent () {
        return (parent);
    }

    public void setLabel (String label) {
        this.label = label;
    }

    public String getSource () {
        return (source);
    }

    public void setFormat (String format) {
        this.format = format;
    }

    public String getTitle () {
        return (title);
    }

    public void setCode (String code) {
        this.code = code;
    }

    public void setComment (String comment) {
        this.comment = comment;
    }

    public void setSummary (String summary) {
        this.summary = summary;
    }

    public String getAlias () {
        return (alias);
    }

    public void setOwner (String owner) {
        this.owner = owner;
    }

    public void setType (String type) {
        this.type = type;
    }

    public String getName () {
        return (name);
    }

    /**
     * Returns the same enabled flag that isEnabled returns.
     */
    public boolean isReady () {
        return (enabled);
    }

    public void setHidden (boolean hidden) {
        this.hidden = hidden;
    }

    public String getDescription () {
        return (description);
    }

    public String getFormat () {
        return (format);
    }

    public void setName (String name) {
        this.name = name;
    }

    public String getOwner () {
        return (owner);
    }

    public String getExtra () {
        return (extra);
    }

    public void setTitle (String title) {
        this.title = title;
    }

    public String getDefaultValue () {
        return (defaultValue);
    }

    public void setKey (String key) {
        this.key = key;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getItems.
     */
    public void setItems (List items) {
        this.items = items;
    }

    public void setPath (String path) {
        this.path = path;
    }

    public String getSize () {
        return (size);
    }

    public String getLabel () {
        return (label);
    }

    public void setSize (String size) {
        this.size = size;
    }

    public String getDisplayName () {
        return (displayName);
    }

    public void setExtra (String extra) {
        this.extra = extra;
    }

    public String getComment () {
        return (comment);
    }

    /**
     * Returns the stored reference, which is null until setItems is called.
     */
    public List getItems () {
        return (items);
    }
}
