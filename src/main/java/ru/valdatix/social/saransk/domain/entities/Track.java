package ru.valdatix.social.saransk.domain.entities;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Counts post activity since the last reset and carries the reset time in seconds.
 */
public class Track {

    /**
     * UNIX-время для временнóй привязки
     */
    long timestamp = 0;

    /**
     * Количество просмотров постов
     */
    long postViews = 0;

    /**
     * Количество открытий комментариев постов
     */
    long commentOpens = 0;

    /**
     * Количество внешних лайков постов
     */
    long likeSends = 0;

    /**
     * Создание и задание начальных значений счётчикам
     */
    public Track()
    {
        // Also stamps the creation time, so a new Track never carries a zero timestamp.
        resetCounters();
    }

    /**
     * Увеличение счётчика просмотров постов на единицу
     */
    public void increasePostViews()
    {
        increasePostViews(1);
    }

    /**
     * Увеличение счётчика просмотров постов на заданное значение
     * @param count Увеличиваемое значение счётчика
     */
    public void increasePostViews(int count)
    {
        postViews += count;
    }

    /**
     * Увеличение счётчика открытий комментариев постов на единицу
     */
    public void increaseCommentOpens()
    {
        commentOpens++;
    }

    /**
     * Увеличение счётчика внешних лайков постов на единицу
     */
    public void increaseLikeSends()
    {
        likeSends++;
    }

    /**
     * Получение карты с данными счётчиков и контрольной суммой
     * @return Карта с данными счётчиков, или NULL в случае нулевых значений всех счётчиков
     */
    public Map<String, Long> getCounters()
    {
        // With all three counters at zero there is nothing to report, so callers get null instead
        // of a map.
        if(postViews + commentOpens + likeSends == 0){
            return null;
        }
        Map<String, Long> data = new HashMap<>();
        data.put("pv", postViews);
        data.put("co", commentOpens);
        data.put("ls", likeSends);
        data.put("ts", timestamp);
        // data.size() is 4 here because "hs" is not added yet. For ts=1000, pv=2, co=1, ls=0: 4 +
        // 1000 + 3*255 = 1769.
        data.put("hs", data.size() + timestamp + (postViews + commentOpens + likeSends) * 255);
        return data;
    }


    /**
     * Сброс значений счётчиков, с передачей нового значения UNIX-времени
     */
    public void resetCounters()
    {
        // Whole seconds since the epoch, truncated from milliseconds.
        timestamp = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        postViews = 0;
        commentOpens = 0;
        likeSends = 0;
    }
}
