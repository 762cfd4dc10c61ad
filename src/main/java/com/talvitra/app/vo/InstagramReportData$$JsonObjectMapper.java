/*
 * Reads and writes InstagramReportData as a JSON object whose seven keys each hold an array of
 * InstagramData objects. Each element is handed to the mapper LoganSquare provides for
 * InstagramData. parse loops over the object's keys and passes each value to parseField, and
 * serialize writes every non-null list as a named array. The seven branches in each method follow
 * one pattern, so a new list key needs a matching branch in both methods, plus a field and setter
 * on InstagramReportData.
 */
package com.talvitra.app.vo;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class InstagramReportData$$JsonObjectMapper extends JsonMapper<InstagramReportData> {
  /**
   * Looked up once when the class loads and reused for every list element in both directions.
   */
  private static final JsonMapper<InstagramData> INSTAGRAM_DATA_MAPPER = LoganSquare.mapperFor(InstagramData.class);

  /**
   * Follows the same token steps as the other report mappers: a fresh parser is advanced once, and
   * a value that is not an object is skipped and returns null.
   */
  public InstagramReportData parse(JsonParser jsonParser) throws IOException {
    InstagramReportData instance = new InstagramReportData();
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
      // An unknown key with an array or object value is skipped as a whole here. A parsed array
      // ends on END_ARRAY, where this call has no effect.
      jsonParser.skipChildren();
    }
    return instance;
  }

  /**
   * A field name that matches no branch is ignored.
   */
  public void parseField(InstagramReportData instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("random1".equals(fieldName)) {
      // Only an array is read as a list. Any other value, including JSON null, sets the field to
      // null, so a null value and a missing key both leave the list null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<InstagramData> collection1 = new ArrayList<InstagramData>();
        // Each nextToken moves onto the first token of the next element, and the element mapper
        // reads through that element's closing brace, so the loop stops at the array's own
        // END_ARRAY.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          InstagramData item1;
          // An element that is not an object comes back as null. For example, [{...}, null, {...}]
          // collects three entries here, one of them null.
          item1 = INSTAGRAM_DATA_MAPPER.parse(jsonParser);
          collection1.add(item1);
        }
        // The setter strips null items, so the example above is stored with two entries.
        instance.setFirstRandomList(collection1);
      } else {
        instance.setFirstRandomList(null);
      }
    } else if ("follower".equals(fieldName)) {
      // The key is the singular "follower" but fills the followers list, using the same array
      // handling as random1.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<InstagramData> collection1 = new ArrayList<InstagramData>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          InstagramData item1;
          item1 = INSTAGRAM_DATA_MAPPER.parse(jsonParser);
          collection1.add(item1);
        }
        instance.setFollowers(collection1);
      } else {
        instance.setFollowers(null);
      }
    } else if ("following".equals(fieldName)) {
      // The key "following" fills the followings list, with the same rules as the branches above.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<InstagramData> collection1 = new ArrayList<InstagramData>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          InstagramData item1;
          item1 = INSTAGRAM_DATA_MAPPER.parse(jsonParser);
          collection1.add(item1);
        }
        instance.setFollowings(collection1);
      } else {
        instance.setFollowings(null);
      }
    } else if ("random4".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<InstagramData> collection1 = new ArrayList<InstagramData>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          InstagramData item1;
          item1 = INSTAGRAM_DATA_MAPPER.parse(jsonParser);
          collection1.add(item1);
        }
        instance.setFourthRandomList(collection1);
      } else {
        instance.setFourthRandomList(null);
      }
    } else if ("not_following_back".equals(fieldName)) {
      // The key "not_following_back" fills notFollowingBacks; a non-array value sets it to null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<InstagramData> collection1 = new ArrayList<InstagramData>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          InstagramData item1;
          item1 = INSTAGRAM_DATA_MAPPER.parse(jsonParser);
          collection1.add(item1);
        }
        instance.setNotFollowingBacks(collection1);
      } else {
        instance.setNotFollowingBacks(null);
      }
    } else if ("random2".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<InstagramData> collection1 = new ArrayList<InstagramData>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          InstagramData item1;
          item1 = INSTAGRAM_DATA_MAPPER.parse(jsonParser);
          collection1.add(item1);
        }
        instance.setSecondRandomList(collection1);
      } else {
        instance.setSecondRandomList(null);
      }
    } else if ("random3".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<InstagramData> collection1 = new ArrayList<InstagramData>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          InstagramData item1;
          item1 = INSTAGRAM_DATA_MAPPER.parse(jsonParser);
          collection1.add(item1);
        }
        instance.setThirdRandomList(collection1);
      } else {
        instance.setThirdRandomList(null);
      }
    }
  }

  /**
   * Keys are written in the order random1, follower, following, random4, not_following_back,
   * random2, random3. A null list omits its key, while an empty list is written as [].
   */
  public void serialize(InstagramReportData object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<InstagramData> lists = object.getFirstRandomList();
    if (lists != null) {
      jsonGenerator.writeFieldName("random1");
      jsonGenerator.writeStartArray();
      for (InstagramData listItem : lists) {
        // Null items are dropped, so a list holding two items and a null writes a two-element
        // array.
        if (listItem != null) {
          // Passing true makes each item write its own braces, since an array element has no
          // enclosing object opened for it.
          INSTAGRAM_DATA_MAPPER.serialize(listItem, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    List<InstagramData> lists2 = object.getFollowers();
    if (lists2 != null) {
      jsonGenerator.writeFieldName("follower");
      jsonGenerator.writeStartArray();
      for (InstagramData listItem : lists2) {
        if (listItem != null) {
          INSTAGRAM_DATA_MAPPER.serialize(listItem, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    List<InstagramData> lists3 = object.getFollowings();
    if (lists3 != null) {
      jsonGenerator.writeFieldName("following");
      jsonGenerator.writeStartArray();
      for (InstagramData listItem : lists3) {
        if (listItem != null) {
          INSTAGRAM_DATA_MAPPER.serialize(listItem, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    List<InstagramData> lists4 = object.getFourthRandomList();
    if (lists4 != null) {
      jsonGenerator.writeFieldName("random4");
      jsonGenerator.writeStartArray();
      for (InstagramData listItem : lists4) {
        if (listItem != null) {
          INSTAGRAM_DATA_MAPPER.serialize(listItem, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    List<InstagramData> lists5 = object.getNotFollowingBacks();
    if (lists5 != null) {
      jsonGenerator.writeFieldName("not_following_back");
      jsonGenerator.writeStartArray();
      for (InstagramData listItem : lists5) {
        if (listItem != null) {
          INSTAGRAM_DATA_MAPPER.serialize(listItem, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    List<InstagramData> lists6 = object.getSecondRandomList();
    if (lists6 != null) {
      jsonGenerator.writeFieldName("random2");
      jsonGenerator.writeStartArray();
      for (InstagramData listItem : lists6) {
        if (listItem != null) {
          INSTAGRAM_DATA_MAPPER.serialize(listItem, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    List<InstagramData> lists7 = object.getThirdRandomList();
    if (lists7 != null) {
      jsonGenerator.writeFieldName("random3");
      jsonGenerator.writeStartArray();
      for (InstagramData listItem : lists7) {
        if (listItem != null) {
          INSTAGRAM_DATA_MAPPER.serialize(listItem, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    // This closing brace matches the one opened at the start only when writeStartAndEnd is true.
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
