/*
 * Converts InstagramReport to and from JSON through Jackson's streaming parser and generator, and
 * hands the nested "data" object to the mapper LoganSquare provides for InstagramReportData. parse
 * walks the object's keys and passes each value to parseField, which calls the matching setter.
 * serialize writes the three counts and, when it is set, the data object.
 */
package com.talvitra.app.vo;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class InstagramReport$$JsonObjectMapper extends JsonMapper<InstagramReport> {
  /**
   * Looked up once when the class loads and shared by every parse and serialize call.
   */
  private static final JsonMapper<InstagramReportData> INSTAGRAM_REPORT_DATA_MAPPER = LoganSquare.mapperFor(InstagramReportData.class);

  public InstagramReport parse(JsonParser jsonParser) throws IOException {
    InstagramReport instance = new InstagramReport();
    // A parser that has not been read yet has no current token, so step onto the first one.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any value other than an object, such as JSON null or an array, is skipped whole and yields
    // null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // After a known field the parser sits on a scalar or an END token, where skipChildren does
      // nothing. For an unknown object or array value it jumps past the whole value.
      jsonParser.skipChildren();
    }
    return instance;
  }

  public void parseField(InstagramReport instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("follower_count".equals(fieldName)) {
      // getValueAsInt gives 0 for values it cannot turn into an int, such as null.
      instance.setFollowerCount(jsonParser.getValueAsInt());
    } else if ("following_count".equals(fieldName)) {
      instance.setFollowingCount(jsonParser.getValueAsInt());
    } else if ("data".equals(fieldName)) {
      instance.setInstagramReportData(INSTAGRAM_REPORT_DATA_MAPPER.parse(jsonParser));
    } else if ("not_following_back_count".equals(fieldName)) {
      instance.setNotFollowingBackCount(jsonParser.getValueAsInt());
    }
  }

  /**
   * With writeStartAndEnd false only the fields are written, so a caller can put them inside an
   * object it has already opened.
   */
  public void serialize(InstagramReport object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    jsonGenerator.writeNumberField("follower_count", object.getFollowerCount());
    jsonGenerator.writeNumberField("following_count", object.getFollowingCount());
    // A null data object is left out rather than written as null.
    if (object.getInstagramReportData() != null) {
      jsonGenerator.writeFieldName("data");
      INSTAGRAM_REPORT_DATA_MAPPER.serialize(object.getInstagramReportData(), jsonGenerator, true);
    }
    jsonGenerator.writeNumberField("not_following_back_count", object.getNotFollowingBackCount());
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
