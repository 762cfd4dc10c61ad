/*
 * Converts TwitterReport to and from JSON with Jackson streaming calls, and delegates the nested
 * "data" object to the LoganSquare mapper for TwitterReportData. parse reads each key of the
 * object and routes it through parseField to the matching setter. serialize writes the three
 * counts, followed by the data object when it is set.
 */
package com.talvitra.app.vo;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class TwitterReport$$JsonObjectMapper extends JsonMapper<TwitterReport> {
  /**
   * Looked up once when the class loads and shared by every call.
   */
  private static final JsonMapper<TwitterReportData> TWITTER_REPORT_DATA_MAPPER = LoganSquare.mapperFor(TwitterReportData.class);

  public TwitterReport parse(JsonParser jsonParser) throws IOException {
    TwitterReport instance = new TwitterReport();
    // Advances a parser that has not been read yet onto its first token.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value such as JSON null is skipped and gives null instead of an empty report.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips the whole value of an unrecognised array or object key. After a scalar or a fully
      // parsed nested object it has no effect.
      jsonParser.skipChildren();
    }
    return instance;
  }

  public void parseField(TwitterReport instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("follower_count".equals(fieldName)) {
      // Keys may come in any order, and getValueAsInt turns values it cannot read as a number into
      // 0.
      instance.setFollowerCount(jsonParser.getValueAsInt());
    } else if ("following_count".equals(fieldName)) {
      instance.setFollowingCount(jsonParser.getValueAsInt());
    } else if ("not_following_back_count".equals(fieldName)) {
      instance.setNotFollowingBackCount(jsonParser.getValueAsInt());
    } else if ("data".equals(fieldName)) {
      // Yields null when "data" is not an object, which leaves the field null.
      instance.setTwitterReportData(TWITTER_REPORT_DATA_MAPPER.parse(jsonParser));
    }
  }

  /**
   * Output key order is follower_count, following_count, not_following_back_count, then data. The
   * counts are always written, even when they are 0.
   */
  public void serialize(TwitterReport object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With false, the fields go into an object the caller has already opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    jsonGenerator.writeNumberField("follower_count", object.getFollowerCount());
    jsonGenerator.writeNumberField("following_count", object.getFollowingCount());
    jsonGenerator.writeNumberField("not_following_back_count", object.getNotFollowingBackCount());
    if (object.getTwitterReportData() != null) {
      jsonGenerator.writeFieldName("data");
      TWITTER_REPORT_DATA_MAPPER.serialize(object.getTwitterReportData(), jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
