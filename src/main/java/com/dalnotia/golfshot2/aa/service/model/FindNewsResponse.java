/*
 * Gson model of the FindNews answer: the success and message fields come from
 * LegacyDalnotiaResponse, and each NewsItem turns itself into a NewsEntity for the database.
 */
package com.dalnotia.golfshot2.aa.service.model;

import com.dalnotia.golfshot2.aa.db.converter.DateTypeConverter;
import com.dalnotia.golfshot2.aa.db.entity.NewsEntity;

import java.util.List;

/**
 * Answer of the FindNews call.
 */
public class FindNewsResponse extends LegacyDalnotiaResponse {
  /**
   * Gson leaves it null when the answer has no NewsItems key.
   */
  public List<NewsItem> NewsItems;

  public static class NewsItem {
    public String UniqueID;
    public String Title;
    public String Url;
    public String LogoImageUrl;
    public String BannerImageUrl;
    /**
     * ISO 8601 text or milliseconds, as DateTypeConverter reads them.
     */
    public String PublishDate;
    public boolean Pinned;

    /**
     * Copies the fields one to one into a new entity; only the date is converted, by
     * DateTypeConverter.toDate.
     */
    public NewsEntity toNewsEntity() {
      NewsEntity entity = new NewsEntity();
      entity.uniqueId = UniqueID;
      entity.title = Title;
      entity.url = Url;
      entity.logoImageUrl = LogoImageUrl;
      entity.bannerImageUrl = BannerImageUrl;
      entity.publishedDate = DateTypeConverter.toDate(PublishDate);
      entity.pinned = Pinned;
      return entity;
    }
  }
}
