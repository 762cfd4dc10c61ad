/*
 * Reads and writes InstagramData as JSON through Jackson's streaming parser for LoganSquare. parse
 * expects the parser to be on or just before an object's start; it visits each field name, steps
 * to its value, lets parseField keep the two known keys, and skips whatever remains of the value.
 * serialize writes only the fields that are not null, optionally wrapped in the object's braces.
 */
package com.talvitra.app.vo;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class InstagramData$$JsonObjectMapper extends JsonMapper<InstagramData> {

  public InstagramData parse(JsonParser jsonParser) throws IOException {
    InstagramData instance = new InstagramData();
    // A fresh parser has no current token yet; one step moves it onto the first token.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything but an object, such as an array, a scalar or null, is skipped whole and yields null
    // instead of an empty instance.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // After parseField the parser still sits on the value; for an object or array this jumps to
      // its end so the next nextToken reads the following field name.
      jsonParser.skipChildren();
    }
    return instance;
  }

  public void parseField(InstagramData instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("username".equals(fieldName)) {
      // getValueAsString(null) gives null for a JSON null or a non-scalar value, leaving the field
      // null.
      instance.setUsername(jsonParser.getValueAsString(null));
    } else if ("profile_pic_url".equals(fieldName)) {
      instance.setProfilePicUrl(jsonParser.getValueAsString(null));
    }
  }

  public void serialize(InstagramData object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // False lets a caller write these fields into an object it has opened itself.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getUsername() != null) {
      jsonGenerator.writeStringField("username", object.getUsername());
    }
    if (object.getProfilePicUrl() != null) {
      jsonGenerator.writeStringField("profile_pic_url", object.getProfilePicUrl());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
