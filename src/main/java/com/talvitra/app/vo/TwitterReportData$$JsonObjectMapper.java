/*
 * Reads and writes TwitterReportData as a JSON object using Jackson's streaming parser and
 * generator, for the LoganSquare library. parse walks the object one field at a time and passes
 * each name to parseField. parseField fills one of seven lists of TwitterData, handing every array
 * element to the shared TwitterData mapper. serialize does the reverse, writing each non-null list
 * as a named array in a fixed order. Both directions go through the TwitterReportData setters and
 * getters, so the setters' removal of null elements also applies to parsed lists.
 */
package com.talvitra.app.vo;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.List;

public final class TwitterReportData$$JsonObjectMapper extends JsonMapper<TwitterReportData> {
  /**
   * Looked up once when the class loads and shared by all calls for every TwitterData element,
   * whether read or written.
   */
  private static final JsonMapper<TwitterData> COM_TALVITRA_APP_VO_TWITTERDATA__JSONOBJECTMAPPER = LoganSquare.mapperFor(TwitterData.class);

  /**
   * Returns null instead of an instance when the current value is not an object, such as a bare
   * array or a JSON null, after skipping past that value. Fields absent from the input leave their
   * lists null, as a new TwitterReportData starts.
   */
  @Override
  public TwitterReportData parse(JsonParser jsonParser) throws IOException {
    com.talvitra.app.vo.TwitterReportData instance = new com.talvitra.app.vo.TwitterReportData();
    // A fresh parser has no current token yet, so it is advanced once; a parser already positioned
    // by an outer mapper is used where it stands.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass reads a field name, moves onto its value and lets parseField consume it, so the
    // next nextToken yields either another field name or END_OBJECT.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // For a name parseField did not recognise, the parser still sits on the value's start token,
      // and this skips the whole nested object or array; after an array that parseField consumed,
      // the current token is END_ARRAY and nothing is skipped.
      jsonParser.skipChildren();
    }
    return instance;
  }

  /**
   * Any name other than the seven keys is ignored. In every branch an array becomes a new
   * ArrayList, while any other token, such as a JSON null, sets the list to null rather than to an
   * empty list.
   */
  @Override
  public void parseField(com.talvitra.app.vo.TwitterReportData instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("random1".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        java.util.ArrayList<TwitterData> collection1 = new java.util.ArrayList<TwitterData>();
        // The loop ends at the closing bracket, so an empty array gives an empty list; if the
        // element mapper returns null for an element, the setter later removes it, so two elements
        // can yield a one-element list.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          TwitterData value1 = COM_TALVITRA_APP_VO_TWITTERDATA__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(value1);
        }
        instance.setFirstRandomList(collection1);
      } else {
        instance.setFirstRandomList(null);
      }
    } else if ("some_followers".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        java.util.ArrayList<TwitterData> collection1 = new java.util.ArrayList<TwitterData>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          TwitterData value1 = COM_TALVITRA_APP_VO_TWITTERDATA__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(value1);
        }
        instance.setFollowers(collection1);
      } else {
        instance.setFollowers(null);
      }
    } else if ("following_back_users".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        java.util.ArrayList<TwitterData> collection1 = new java.util.ArrayList<TwitterData>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          TwitterData value1 = COM_TALVITRA_APP_VO_TWITTERDATA__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(value1);
        }
        instance.setFollowings(collection1);
      } else {
        instance.setFollowings(null);
      }
    } else if ("random4".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        java.util.ArrayList<TwitterData> collection1 = new java.util.ArrayList<TwitterData>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          TwitterData value1 = COM_TALVITRA_APP_VO_TWITTERDATA__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(value1);
        }
        instance.setFourthRandomList(collection1);
      } else {
        instance.setFourthRandomList(null);
      }
    } else if ("not_following_back_users".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        java.util.ArrayList<TwitterData> collection1 = new java.util.ArrayList<TwitterData>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          TwitterData value1 = COM_TALVITRA_APP_VO_TWITTERDATA__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(value1);
        }
        instance.setNotFollowingBacks(collection1);
      } else {
        instance.setNotFollowingBacks(null);
      }
    } else if ("random2".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        java.util.ArrayList<TwitterData> collection1 = new java.util.ArrayList<TwitterData>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          TwitterData value1 = COM_TALVITRA_APP_VO_TWITTERDATA__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(value1);
        }
        instance.setSecondRandomList(collection1);
      } else {
        instance.setSecondRandomList(null);
      }
    } else if ("random3".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        java.util.ArrayList<TwitterData> collection1 = new java.util.ArrayList<TwitterData>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          TwitterData value1 = COM_TALVITRA_APP_VO_TWITTERDATA__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(value1);
        }
        instance.setThirdRandomList(collection1);
      } else {
        instance.setThirdRandomList(null);
      }
    }
  }

  /**
   * Writes only the seven list fields, always in the order random1, some_followers,
   * following_back_users, random4, not_following_back_users, random2, random3. With
   * writeStartAndEnd false the braces are left out, so the fields can go into an object the caller
   * has already opened.
   */
  @Override
  public void serialize(TwitterReportData object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<TwitterData> lslocalrandom1 = object.getFirstRandomList();
    // A null list is left out entirely rather than written as null, and parse reads a missing key
    // back as null; an empty list is written as [].
    if (lslocalrandom1 != null) {
      jsonGenerator.writeFieldName("random1");
      jsonGenerator.writeStartArray();
      for (TwitterData element1 : lslocalrandom1) {
        // Null elements are skipped, so a list of three with one null writes a two-element array.
        if (element1 != null) {
          COM_TALVITRA_APP_VO_TWITTERDATA__JSONOBJECTMAPPER.serialize(element1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    List<TwitterData> lslocalsome_followers = object.getFollowers();
    if (lslocalsome_followers != null) {
      jsonGenerator.writeFieldName("some_followers");
      jsonGenerator.writeStartArray();
      for (TwitterData element1 : lslocalsome_followers) {
        if (element1 != null) {
          COM_TALVITRA_APP_VO_TWITTERDATA__JSONOBJECTMAPPER.serialize(element1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    List<TwitterData> lslocalfollowing_back_users = object.getFollowings();
    if (lslocalfollowing_back_users != null) {
      jsonGenerator.writeFieldName("following_back_users");
      jsonGenerator.writeStartArray();
      for (TwitterData element1 : lslocalfollowing_back_users) {
        if (element1 != null) {
          COM_TALVITRA_APP_VO_TWITTERDATA__JSONOBJECTMAPPER.serialize(element1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    List<TwitterData> lslocalrandom4 = object.getFourthRandomList();
    if (lslocalrandom4 != null) {
      jsonGenerator.writeFieldName("random4");
      jsonGenerator.writeStartArray();
      for (TwitterData element1 : lslocalrandom4) {
        if (element1 != null) {
          COM_TALVITRA_APP_VO_TWITTERDATA__JSONOBJECTMAPPER.serialize(element1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    List<TwitterData> lslocalnot_following_back_users = object.getNotFollowingBacks();
    if (lslocalnot_following_back_users != null) {
      jsonGenerator.writeFieldName("not_following_back_users");
      jsonGenerator.writeStartArray();
      for (TwitterData element1 : lslocalnot_following_back_users) {
        if (element1 != null) {
          COM_TALVITRA_APP_VO_TWITTERDATA__JSONOBJECTMAPPER.serialize(element1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    List<TwitterData> lslocalrandom2 = object.getSecondRandomList();
    if (lslocalrandom2 != null) {
      jsonGenerator.writeFieldName("random2");
      jsonGenerator.writeStartArray();
      for (TwitterData element1 : lslocalrandom2) {
        if (element1 != null) {
          COM_TALVITRA_APP_VO_TWITTERDATA__JSONOBJECTMAPPER.serialize(element1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    List<TwitterData> lslocalrandom3 = object.getThirdRandomList();
    if (lslocalrandom3 != null) {
      jsonGenerator.writeFieldName("random3");
      jsonGenerator.writeStartArray();
      for (TwitterData element1 : lslocalrandom3) {
        if (element1 != null) {
          COM_TALVITRA_APP_VO_TWITTERDATA__JSONOBJECTMAPPER.serialize(element1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
