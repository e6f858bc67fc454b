/*
 * One-way conversion from one type to another through parse.
 */
package ru.valdatix.social.saransk.mapper;

public interface Mapper<FromClass, ToClass> {
    ToClass parse(FromClass fromClass);
}
