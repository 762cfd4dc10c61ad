/*
 * Reads and writes TwitterData as JSON for LoganSquare in the same way as the Instagram mapper,
 * but with the single key username. parse returns null unless it starts at an object; inside,
 * every field is visited, only username is kept, and the rest of each value is skipped. serialize
 * leaves out a null username, so writing an entry without one gives an empty object.
 */
package com.talvitra.app.vo;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class TwitterData$$JsonObjectMapper extends JsonMapper<TwitterData> {

  public TwitterData parse(JsonParser jsonParser) throws IOException {
    TwitterData instance = new TwitterData();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips nested values of keys other than username so the loop lands on the next field name.
      jsonParser.skipChildren();
    }
    return instance;
  }

  public void parseField(TwitterData instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("username".equals(fieldName)) {
      instance.setUsername(jsonParser.getValueAsString(null));
    }
  }

  public void serialize(TwitterData object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getUsername() != null) {
      jsonGenerator.writeStringField("username", object.getUsername());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
