package ru.valdatix.social.saransk.domain.entities.vk;

import java.util.List;

/**
 * Plain data holder with no accessors; out and read_state are 0/1 flags.
 */
public class Message {
    int id;
    int out; //0 - вх, 1 - исх
    int user_id; // кому адресовано или от кого
    int admin_id;
    int read_state; //0 - не прочитано, 1 - прочитано
    long date;
    String title; //если без чата, то тема по умолчанию
    String body; //текст сообщения
    String action; // в беседе -- событие/действие
    int action_mid; // пользователь, которого пригласили в беседу/исключили/сделали админом
    int random_id; // для отправки
    int users_count;
    int chat_id;
    List<Integer>chat_active; // массив с id пользователей-участников беседы
}
