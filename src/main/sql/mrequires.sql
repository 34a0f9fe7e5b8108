-- Схема MRequires для Oracle: таблицы, тип t_err, пакеты и начальные данные.
-- Загружается владельцем схемы: sqlplus <владелец>/<пароль>@//localhost:1521/XE @src/main/sql/mrequires.sql
-- Версионные строки: F - начало версии, T - её конец, текущая версия - sysdate between f and t,
-- U - пользователь, создавший версию. Закрытие завершает текущую версию, изменение закрывает её и создаёт следующую.
set define off

create sequence seq_n start with 1000;

create or replace type t_err as object (code number, msg varchar2(4000));
/

create table person (
  n number primary key,
  fio varchar2(400)
);

create table users (
  n number not null,
  f date default sysdate not null,
  t date default to_date('31.12.9999', 'dd.mm.yyyy') not null,
  u number,
  user_name varchar2(100) not null,
  password varchar2(100),
  r_person number references person
);

create table lang (
  code varchar2(10) primary key,
  nam varchar2(200),
  dsc varchar2(400)
);

create table strings (
  nam varchar2(200) not null,
  lang varchar2(10) not null references lang,
  str varchar2(4000),
  dsc varchar2(4000),
  f date default sysdate not null,
  t date default to_date('31.12.9999', 'dd.mm.yyyy') not null,
  u number
);

create table sessions (
  n number primary key,
  user_n number,
  role_n number,
  comp_n number,
  f date default sysdate not null,
  t date default to_date('31.12.9999', 'dd.mm.yyyy') not null,
  close_reason number
);

create table logs (
  d date default sysdate not null,
  session_n number,
  class_name varchar2(400),
  method_name varchar2(400),
  mes varchar2(4000),
  lvl number
);

create table req_type (
  n number not null,
  f date default sysdate not null,
  t date default to_date('31.12.9999', 'dd.mm.yyyy') not null,
  u number,
  nam varchar2(400),
  dsc varchar2(4000)
);

create table require (
  n number not null,
  f date default sysdate not null,
  t date default to_date('31.12.9999', 'dd.mm.yyyy') not null,
  u number,
  parent_n number,
  pos number,
  nam varchar2(4000),
  dsc clob,
  typ number,
  status number,
  priority number,
  ready_date date
);
create index require_n on require (n);
create index require_parent_n on require (parent_n);

create table require_links (
  n number not null,
  f date default sysdate not null,
  t date default to_date('31.12.9999', 'dd.mm.yyyy') not null,
  u number,
  req_from number not null,
  req_to number not null,
  dsc varchar2(4000)
);

create table files (
  n number not null,
  f date default sysdate not null,
  t date default to_date('31.12.9999', 'dd.mm.yyyy') not null,
  u number,
  req number,
  nam varchar2(400),
  modified date,
  dat blob
);

create table file_paths (
  file_n number not null,
  f date default sysdate not null,
  t date default to_date('31.12.9999', 'dd.mm.yyyy') not null,
  u number,
  path varchar2(2000)
);

-- STATE: 1 - сохранён, 2 - открыт для изменения
create table file_attributes (
  n number not null,
  f date default sysdate not null,
  t date default to_date('31.12.9999', 'dd.mm.yyyy') not null,
  u number,
  dsc varchar2(4000),
  state number
);

create or replace package pc_session as
  function create_session(i_user_name varchar2, i_password varchar2, i_role number, i_comp_n number, o_n out number) return t_err;
  function GET_USER_N return number;
  function get_lang return varchar2;
  function close_session(i_reason number) return t_err;
  function set_lang(i_lang varchar2) return t_err;
end pc_session;
/
create or replace package body pc_session as
  g_session_n number;
  g_user_n number;
  g_lang varchar2(10) := 'ru';

  function create_session(i_user_name varchar2, i_password varchar2, i_role number, i_comp_n number, o_n out number) return t_err is
  begin
    select n into g_user_n from users
     where user_name = i_user_name and password = i_password and sysdate between f and t;
    o_n := seq_n.nextval;
    insert into sessions (n, user_n, role_n, comp_n) values (o_n, g_user_n, i_role, i_comp_n);
    g_session_n := o_n;
    return t_err(0, null);
  exception
    when no_data_found then
      return t_err(1, 'Неверное имя пользователя или пароль');
  end;

  function GET_USER_N return number is
  begin
    return g_user_n;
  end;

  function get_lang return varchar2 is
  begin
    return g_lang;
  end;

  function close_session(i_reason number) return t_err is
  begin
    update sessions set t = sysdate, close_reason = i_reason where n = g_session_n;
    g_session_n := null;
    g_user_n := null;
    return t_err(0, null);
  end;

  function set_lang(i_lang varchar2) return t_err is
    l_code lang.code%type;
  begin
    select code into l_code from lang where code = i_lang;
    g_lang := l_code;
    return t_err(0, null);
  exception
    when no_data_found then
      return t_err(1, 'Нет языка ' || i_lang);
  end;
end pc_session;
/

create or replace package pc_log as
  procedure put(i_class_name varchar2, i_method_name varchar2, i_mes varchar2, i_level number);
  procedure set_level(i_level number);
end pc_log;
/
create or replace package body pc_log as
  g_level number := 0;

  procedure put(i_class_name varchar2, i_method_name varchar2, i_mes varchar2, i_level number) is
    pragma autonomous_transaction;
  begin
    if i_level <= g_level then
      insert into logs (session_n, class_name, method_name, mes, lvl)
      values (null, substr(i_class_name, 1, 400), substr(i_method_name, 1, 400), substr(i_mes, 1, 4000), i_level);
      commit;
    end if;
  end;

  procedure set_level(i_level number) is
  begin
    g_level := i_level;
  end;
end pc_log;
/

create or replace package pc_person as
  function GETFIO(i_n number) return varchar2;
end pc_person;
/
create or replace package body pc_person as
  function GETFIO(i_n number) return varchar2 is
    l_fio person.fio%type;
  begin
    select fio into l_fio from person where n = i_n;
    return l_fio;
  exception
    when no_data_found then
      return null;
  end;
end pc_person;
/

create or replace package pc_strings as
  function GET_STRING(i_nam varchar2, o_str out varchar2) return t_err;
  function GET_STRING(i_nam varchar2) return varchar2;
  function create_string(i_nam varchar2, i_str varchar2, i_lang varchar2, i_dsc varchar2, o_f out date) return t_err;
  function update_string(i_nam varchar2, i_str varchar2, i_lang varchar2, i_dsc varchar2, i_old_f date, o_f out date) return t_err;
end pc_strings;
/
create or replace package body pc_strings as
  function GET_STRING(i_nam varchar2, o_str out varchar2) return t_err is
  begin
    select str into o_str from strings
     where nam = i_nam and lang = pc_session.get_lang and sysdate between f and t;
    return t_err(0, null);
  exception
    when no_data_found then
      o_str := i_nam;
      return t_err(1, 'Строка ' || i_nam || ' отсутствует');
  end;

  -- для select: текст строки или её наименование, если строки нет
  function GET_STRING(i_nam varchar2) return varchar2 is
    l_str strings.str%type;
    l_ret t_err;
  begin
    l_ret := GET_STRING(i_nam, l_str);
    return l_str;
  end;

  function create_string(i_nam varchar2, i_str varchar2, i_lang varchar2, i_dsc varchar2, o_f out date) return t_err is
  begin
    o_f := sysdate;
    insert into strings (nam, lang, str, dsc, f, u) values (i_nam, i_lang, i_str, i_dsc, o_f, pc_session.GET_USER_N);
    return t_err(0, null);
  end;

  function update_string(i_nam varchar2, i_str varchar2, i_lang varchar2, i_dsc varchar2, i_old_f date, o_f out date) return t_err is
  begin
    update strings set t = sysdate - 1/86400
     where nam = i_nam and lang = i_lang and f = i_old_f and sysdate between f and t;
    if sql%rowcount = 0 then
      return t_err(1, 'Строка ' || i_nam || ' изменена другим пользователем');
    end if;
    return create_string(i_nam, i_str, i_lang, i_dsc, o_f);
  end;
end pc_strings;
/

create or replace package pc_req_type as
  function CREATE_REQ_TYPE(i_name varchar2, i_dsc varchar2, o_n out number) return t_err;
  function UPDATE_REQ_TYPE(i_n number, i_name varchar2, i_dsc varchar2) return t_err;
  function CLOSE_REQ_TYPE(i_n number) return t_err;
  function GET_REQ_TYPE_NAME(i_n number) return varchar2;
  function GET_REQ_TYPE_DSC(i_n number) return varchar2;
end pc_req_type;
/
create or replace package body pc_req_type as
  function CREATE_REQ_TYPE(i_name varchar2, i_dsc varchar2, o_n out number) return t_err is
  begin
    o_n := seq_n.nextval;
    insert into req_type (n, u, nam, dsc) values (o_n, pc_session.GET_USER_N, i_name, i_dsc);
    return t_err(0, null);
  end;

  function UPDATE_REQ_TYPE(i_n number, i_name varchar2, i_dsc varchar2) return t_err is
  begin
    update req_type set t = sysdate - 1/86400 where n = i_n and sysdate between f and t;
    if sql%rowcount = 0 then
      return t_err(1, 'Нет типа требования ' || i_n);
    end if;
    insert into req_type (n, u, nam, dsc) values (i_n, pc_session.GET_USER_N, i_name, i_dsc);
    return t_err(0, null);
  end;

  function CLOSE_REQ_TYPE(i_n number) return t_err is
  begin
    update req_type set t = sysdate - 1/86400 where n = i_n and sysdate between f and t;
    return t_err(0, null);
  end;

  function GET_REQ_TYPE_NAME(i_n number) return varchar2 is
    l_nam req_type.nam%type;
  begin
    select nam into l_nam from req_type where n = i_n and sysdate between f and t;
    return l_nam;
  exception
    when no_data_found then
      return null;
  end;

  function GET_REQ_TYPE_DSC(i_n number) return varchar2 is
    l_dsc req_type.dsc%type;
  begin
    select dsc into l_dsc from req_type where n = i_n and sysdate between f and t;
    return l_dsc;
  exception
    when no_data_found then
      return null;
  end;
end pc_req_type;
/

create or replace package pc_require as
  function create_require(i_parent_n number, i_pos number, i_nam varchar2, i_dsc clob, i_typ number, i_status number,
                          i_priority number, i_ready_date date, i_u number, o_n out number, o_f out date) return t_err;
  function update_require(i_n number, i_f date, i_parent_n number, i_pos number, i_nam varchar2, i_dsc clob, i_typ number,
                          i_status number, i_priority number, i_ready_date date, i_u number, o_new_f out date) return t_err;
  function close_require(i_n number, i_f date, i_u number, o_t out date) return t_err;
end pc_require;
/
create or replace package body pc_require as
  function create_require(i_parent_n number, i_pos number, i_nam varchar2, i_dsc clob, i_typ number, i_status number,
                          i_priority number, i_ready_date date, i_u number, o_n out number, o_f out date) return t_err is
  begin
    o_n := seq_n.nextval;
    o_f := sysdate;
    insert into require (n, f, u, parent_n, pos, nam, dsc, typ, status, priority, ready_date)
    values (o_n, o_f, i_u, i_parent_n, i_pos, i_nam, i_dsc, i_typ, i_status, i_priority, i_ready_date);
    return t_err(0, null);
  end;

  function update_require(i_n number, i_f date, i_parent_n number, i_pos number, i_nam varchar2, i_dsc clob, i_typ number,
                          i_status number, i_priority number, i_ready_date date, i_u number, o_new_f out date) return t_err is
  begin
    update require set t = sysdate - 1/86400 where n = i_n and f = i_f and sysdate between f and t;
    if sql%rowcount = 0 then
      return t_err(1, 'Требование ' || i_n || ' изменено другим пользователем');
    end if;
    o_new_f := sysdate;
    insert into require (n, f, u, parent_n, pos, nam, dsc, typ, status, priority, ready_date)
    values (i_n, o_new_f, i_u, i_parent_n, i_pos, i_nam, i_dsc, i_typ, i_status, i_priority, i_ready_date);
    return t_err(0, null);
  end;

  function close_require(i_n number, i_f date, i_u number, o_t out date) return t_err is
  begin
    o_t := sysdate;
    update require set t = o_t, u = i_u where n = i_n and f = i_f and sysdate between f and t;
    if sql%rowcount = 0 then
      return t_err(1, 'Требование ' || i_n || ' изменено другим пользователем');
    end if;
    -- вместе с требованием закрываются его текущие потомки и связи от них и к ним
    update require_links set t = o_t
     where sysdate between f and t
       and (req_from = i_n or req_to = i_n
            or req_from in (select n from require start with parent_n = i_n and sysdate between f and t
                            connect by prior n = parent_n and sysdate between f and t)
            or req_to in (select n from require start with parent_n = i_n and sysdate between f and t
                          connect by prior n = parent_n and sysdate between f and t));
    update require set t = o_t, u = i_u
     where sysdate between f and t
       and n in (select n from require start with parent_n = i_n and sysdate between f and t
                 connect by prior n = parent_n and sysdate between f and t);
    return t_err(0, null);
  end;
end pc_require;
/

create or replace package pc_req_links as
  function create_link(i_req_from number, i_req_to number, i_dsc varchar2, o_n out number, o_f out date) return t_err;
  function close_link(i_n number, i_f date, o_t out date) return t_err;
end pc_req_links;
/
create or replace package body pc_req_links as
  function create_link(i_req_from number, i_req_to number, i_dsc varchar2, o_n out number, o_f out date) return t_err is
  begin
    o_n := seq_n.nextval;
    o_f := sysdate;
    insert into require_links (n, f, u, req_from, req_to, dsc) values (o_n, o_f, pc_session.GET_USER_N, i_req_from, i_req_to, i_dsc);
    return t_err(0, null);
  end;

  function close_link(i_n number, i_f date, o_t out date) return t_err is
  begin
    o_t := sysdate;
    update require_links set t = o_t where n = i_n and f = i_f and sysdate between f and t;
    return t_err(0, null);
  end;
end pc_req_links;
/

create or replace package pc_file as
  function create_file(i_dat blob, i_name varchar2, i_modified date, i_path varchar2, i_dsc varchar2, i_req number,
                       o_n out number, o_f out date, o_state out number) return t_err;
  function update_file(i_n number, i_data blob, i_modified date, i_path varchar2, o_new_f out date, o_state out number) return t_err;
  function update_file_attributes(i_n number, i_f date, i_dsc varchar2, o_f out date) return t_err;
  function close_file(i_n number, i_f date, o_t out date) return t_err;
end pc_file;
/
create or replace package body pc_file as
  function create_file(i_dat blob, i_name varchar2, i_modified date, i_path varchar2, i_dsc varchar2, i_req number,
                       o_n out number, o_f out date, o_state out number) return t_err is
  begin
    o_n := seq_n.nextval;
    o_f := sysdate;
    o_state := 1;
    insert into files (n, f, u, req, nam, modified, dat) values (o_n, o_f, pc_session.GET_USER_N, i_req, i_name, i_modified, i_dat);
    insert into file_paths (file_n, f, u, path) values (o_n, o_f, pc_session.GET_USER_N, i_path);
    insert into file_attributes (n, f, u, dsc, state) values (o_n, o_f, pc_session.GET_USER_N, i_dsc, o_state);
    return t_err(0, null);
  end;

  -- новая версия содержимого и пути; атрибуты - новая версия с состоянием "сохранён"
  function update_file(i_n number, i_data blob, i_modified date, i_path varchar2, o_new_f out date, o_state out number) return t_err is
    l_file files%rowtype;
    l_dsc file_attributes.dsc%type;
  begin
    select * into l_file from files where n = i_n and sysdate between f and t;
    select dsc into l_dsc from file_attributes where n = i_n and sysdate between f and t;
    update files set t = sysdate - 1/86400 where n = i_n and sysdate between f and t;
    update file_paths set t = sysdate - 1/86400 where file_n = i_n and sysdate between f and t;
    update file_attributes set t = sysdate - 1/86400 where n = i_n and sysdate between f and t;
    o_new_f := sysdate;
    o_state := 1;
    insert into files (n, f, u, req, nam, modified, dat)
    values (i_n, o_new_f, pc_session.GET_USER_N, l_file.req, l_file.nam, i_modified, i_data);
    insert into file_paths (file_n, f, u, path) values (i_n, o_new_f, pc_session.GET_USER_N, i_path);
    insert into file_attributes (n, f, u, dsc, state) values (i_n, o_new_f, pc_session.GET_USER_N, l_dsc, o_state);
    return t_err(0, null);
  exception
    when no_data_found then
      return t_err(1, 'Нет файла ' || i_n);
  end;

  function update_file_attributes(i_n number, i_f date, i_dsc varchar2, o_f out date) return t_err is
    l_state file_attributes.state%type;
  begin
    select state into l_state from file_attributes where n = i_n and f = i_f and sysdate between f and t;
    update file_attributes set t = sysdate - 1/86400 where n = i_n and f = i_f and sysdate between f and t;
    o_f := sysdate;
    insert into file_attributes (n, f, u, dsc, state) values (i_n, o_f, pc_session.GET_USER_N, i_dsc, l_state);
    return t_err(0, null);
  exception
    when no_data_found then
      return t_err(1, 'Атрибуты файла ' || i_n || ' изменены другим пользователем');
  end;

  function close_file(i_n number, i_f date, o_t out date) return t_err is
  begin
    o_t := sysdate;
    update file_attributes set t = o_t where n = i_n and f = i_f and sysdate between f and t;
    if sql%rowcount = 0 then
      return t_err(1, 'Атрибуты файла ' || i_n || ' изменены другим пользователем');
    end if;
    update files set t = o_t where n = i_n and sysdate between f and t;
    update file_paths set t = o_t where file_n = i_n and sysdate between f and t;
    return t_err(0, null);
  end;
end pc_file;
/

-- Начальные данные: пользователь, под которым входит MSessionDB, языки, типы требований
insert into person (n, fio) values (1, 'Пользователь MRequires');
insert into users (n, u, user_name, password, r_person) values (1, 1, 'sample_user', 'PASSWORD_PLACEHOLDER', 1);
insert into lang (code, nam, dsc) values ('ru', 'lang.ru', 'Русский язык');
insert into lang (code, nam, dsc) values ('en', 'lang.en', 'Английский язык');
insert into strings (nam, lang, str) values ('lang.ru', 'ru', 'Русский');
insert into strings (nam, lang, str) values ('lang.en', 'ru', 'Английский');
insert into req_type (n, u, nam, dsc) values (69, 1, 'Документ', 'Корень проекта: документ требований');
insert into req_type (n, u, nam, dsc) values (33, 1, 'Раздел', 'Раздел первого уровня');
insert into req_type (n, u, nam, dsc) values (82, 1, 'Требование', 'Требование к системе');
-- Тексты программ (src/main/resources/strings_ru.properties): в режиме базы данных они читаются через pc_strings.GET_STRING
insert into strings (nam, lang, str) values ('AboutAction.dsc', 'ru', 'Сведения о программе');
insert into strings (nam, lang, str) values ('AboutAction.name', 'ru', 'О программе');
insert into strings (nam, lang, str) values ('AboutProgramm', 'ru', 'О программе');
insert into strings (nam, lang, str) values ('AddAction.Name', 'ru', 'Добавить');
insert into strings (nam, lang, str) values ('AlignCentertAction.Dsc', 'ru', 'Выровнять абзац по центру');
insert into strings (nam, lang, str) values ('AlignCentertAction.Name', 'ru', 'По центру');
insert into strings (nam, lang, str) values ('AlignJustifyAction.Dsc', 'ru', 'Выровнять абзац по ширине');
insert into strings (nam, lang, str) values ('AlignJustifyAction.Name', 'ru', 'По ширине');
insert into strings (nam, lang, str) values ('AlignLeftAction.Dsc', 'ru', 'Выровнять абзац по левому краю');
insert into strings (nam, lang, str) values ('AlignLeftAction.Name', 'ru', 'Влево');
insert into strings (nam, lang, str) values ('AlignRightAction.Dsc', 'ru', 'Выровнять абзац по правому краю');
insert into strings (nam, lang, str) values ('AlignRightAction.Name', 'ru', 'Вправо');
insert into strings (nam, lang, str) values ('Author', 'ru', 'Автор:');
insert into strings (nam, lang, str) values ('AuthorName', 'ru', 'Разработчики MRequires');
insert into strings (nam, lang, str) values ('CancelAction.dsc', 'ru', 'Отменить перенос узла');
insert into strings (nam, lang, str) values ('CancelAction.name', 'ru', 'Отмена');
insert into strings (nam, lang, str) values ('ChangeParentAction.dsc', 'ru', 'Сделать узел дочерним для выбранного узла');
insert into strings (nam, lang, str) values ('ChangeParentAction.name', 'ru', 'Сменить родителя');
insert into strings (nam, lang, str) values ('CloseAction.Dsc', 'ru', 'Закрыть окно');
insert into strings (nam, lang, str) values ('CloseAction.Name', 'ru', 'Закрыть');
insert into strings (nam, lang, str) values ('ClosedIconFile.label', 'ru', 'Иконка закрытой папки');
insert into strings (nam, lang, str) values ('CreatePropertyFileAction.Dsc', 'ru', 'Записать строки выбранного языка в файл свойств');
insert into strings (nam, lang, str) values ('CreatePropertyFileAction.Name', 'ru', 'Создать');
insert into strings (nam, lang, str) values ('DataHasLoaded', 'ru', 'Данные загружены');
insert into strings (nam, lang, str) values ('DataHasSaved', 'ru', 'Данные сохранены');
insert into strings (nam, lang, str) values ('DeleteAction.Name', 'ru', 'Удалить');
insert into strings (nam, lang, str) values ('DeleteLinkAction.dsc', 'ru', 'Удалить выбранную связь');
insert into strings (nam, lang, str) values ('DeleteLinkAction.name', 'ru', 'Удалить связь');
insert into strings (nam, lang, str) values ('DirectoryCreates', 'ru', 'Создан каталог {0}');
insert into strings (nam, lang, str) values ('EditPriorityListAction.dsc', 'ru', 'Редактировать список приоритетов');
insert into strings (nam, lang, str) values ('EditPriorityListAction.name', 'ru', 'Приоритеты');
insert into strings (nam, lang, str) values ('EditStatusListAction.dsc', 'ru', 'Редактировать список статусов');
insert into strings (nam, lang, str) values ('EditStatusListAction.name', 'ru', 'Статусы');
insert into strings (nam, lang, str) values ('File', 'ru', 'Файл');
insert into strings (nam, lang, str) values ('FileAddAction.Dsc', 'ru', 'Прикрепить файл к требованию');
insert into strings (nam, lang, str) values ('FileAddAction.Name', 'ru', 'Добавить файл');
insert into strings (nam, lang, str) values ('FileDeleteAction.Dsc', 'ru', 'Удалить выбранный файл из требования');
insert into strings (nam, lang, str) values ('FileDeleteAction.Name', 'ru', 'Удалить файл');
insert into strings (nam, lang, str) values ('FileLoadForUpdateAction.Dsc', 'ru', 'Получить файл из базы данных для изменения');
insert into strings (nam, lang, str) values ('FileLoadForUpdateAction.Name', 'ru', 'Изменить');
insert into strings (nam, lang, str) values ('FileLoadForViewAction.Dsc', 'ru', 'Получить файл из базы данных для просмотра');
insert into strings (nam, lang, str) values ('FileLoadForViewAction.Name', 'ru', 'Просмотр');
insert into strings (nam, lang, str) values ('FileSaveAction.Dsc', 'ru', 'Сохранить данные в файл');
insert into strings (nam, lang, str) values ('FileSaveAction.Name', 'ru', 'Сохранить');
insert into strings (nam, lang, str) values ('FileUnDeleteAction.Dsc', 'ru', 'Отменить удаление выбранного файла');
insert into strings (nam, lang, str) values ('FileUnDeleteAction.Name', 'ru', 'Восстановить');
insert into strings (nam, lang, str) values ('FindDownAction.dsc', 'ru', 'Найти следующее требование по имени (регулярное выражение)');
insert into strings (nam, lang, str) values ('FindDownAction.name', 'ru', 'Далее');
insert into strings (nam, lang, str) values ('FindUpAction.dsc', 'ru', 'Найти предыдущее требование по имени (регулярное выражение)');
insert into strings (nam, lang, str) values ('FindUpAction.name', 'ru', 'Назад');
insert into strings (nam, lang, str) values ('FontBold.Dsc', 'ru', 'Полужирный шрифт');
insert into strings (nam, lang, str) values ('FontBold.Name', 'ru', 'Ж');
insert into strings (nam, lang, str) values ('FontItalic.Dsc', 'ru', 'Курсив');
insert into strings (nam, lang, str) values ('FontItalic.Name', 'ru', 'К');
insert into strings (nam, lang, str) values ('FontUnderLine.Dsc', 'ru', 'Подчёркнутый шрифт');
insert into strings (nam, lang, str) values ('FontUnderLine.Name', 'ru', 'Ч');
insert into strings (nam, lang, str) values ('GifFile', 'ru', 'Рисунки GIF (*.gif)');
insert into strings (nam, lang, str) values ('GoReqAction.dsc', 'ru', 'Перейти к связанному требованию');
insert into strings (nam, lang, str) values ('GoReqAction.name', 'ru', 'Перейти');
insert into strings (nam, lang, str) values ('HTMLFile', 'ru', 'Документы HTML (*.html)');
insert into strings (nam, lang, str) values ('LeafIconFile.label', 'ru', 'Иконка листа');
insert into strings (nam, lang, str) values ('LoadPropertiesError', 'ru', 'Ошибка загрузки файла настроек MRequires.properties');
insert into strings (nam, lang, str) values ('MFileField.Button.Dsc', 'ru', 'Выбрать файл');
insert into strings (nam, lang, str) values ('MFilePanel.Label.Name', 'ru', 'Файлы');
insert into strings (nam, lang, str) values ('MFileTableModel.Dsc.ColCaption', 'ru', 'Описание');
insert into strings (nam, lang, str) values ('MFileTableModel.File.ColCaption', 'ru', 'Файл');
insert into strings (nam, lang, str) values ('MFileTableModel.Path.ColCaption', 'ru', 'Путь');
insert into strings (nam, lang, str) values ('MPropertyCreatorPanel.Label.FIle', 'ru', 'Файл');
insert into strings (nam, lang, str) values ('MPropertyCreatorPanel.Label.Lang', 'ru', 'Язык');
insert into strings (nam, lang, str) values ('MPropertyCreatorPanel.StringNotSaved', 'ru', 'Файл свойств не создан');
insert into strings (nam, lang, str) values ('MPropertyCreatorPanel.StringSaved', 'ru', 'Файл свойств создан');
insert into strings (nam, lang, str) values ('MPropertyCreatorPanel.fileChooseAction.Dsc', 'ru', 'Выбрать файл свойств');
insert into strings (nam, lang, str) values ('MPropertyFileCreatorFrame.Tytle', 'ru', 'Создание файла свойств');
insert into strings (nam, lang, str) values ('MRecentProjects.colName.ProjectName', 'ru', 'Проект');
insert into strings (nam, lang, str) values ('MRecentProjects.colName.ProjectPath', 'ru', 'Путь');
insert into strings (nam, lang, str) values ('MRecentProjects.colName.ProjectSaveTime', 'ru', 'Сохранён');
insert into strings (nam, lang, str) values ('MReqPriorityData.codeDuplication.error', 'ru', 'Приоритет с кодом {0} уже есть');
insert into strings (nam, lang, str) values ('MReqPriorityDataO.load.error', 'ru', 'Ошибка загрузки списка приоритетов');
insert into strings (nam, lang, str) values ('MReqPriorityDataO.save.error', 'ru', 'Ошибка сохранения списка приоритетов');
insert into strings (nam, lang, str) values ('MReqPriorityDialog.Title', 'ru', 'Приоритеты');
insert into strings (nam, lang, str) values ('MReqPriorityFrame.Title', 'ru', 'Редактор приоритетов');
insert into strings (nam, lang, str) values ('MReqPriorityPanel.AddAction.Dsc', 'ru', 'Добавить приоритет');
insert into strings (nam, lang, str) values ('MReqPriorityPanel.DeleteAction.Dsc', 'ru', 'Удалить выбранный приоритет');
insert into strings (nam, lang, str) values ('MReqStatusData.AddAction.Dsc', 'ru', 'Добавить статус');
insert into strings (nam, lang, str) values ('MReqStatusData.AddAction.Name', 'ru', 'Добавить');
insert into strings (nam, lang, str) values ('MReqStatusData.DeleteAction.Dsc', 'ru', 'Удалить выбранный статус');
insert into strings (nam, lang, str) values ('MReqStatusData.DeleteAction.Name', 'ru', 'Удалить');
insert into strings (nam, lang, str) values ('MReqStatusData.codeDuplication.error', 'ru', 'Статус с кодом {0} уже есть');
insert into strings (nam, lang, str) values ('MReqStatusData.column.Icon', 'ru', 'Иконка');
insert into strings (nam, lang, str) values ('MReqStatusData.column.IconFileName', 'ru', 'Файл иконки');
insert into strings (nam, lang, str) values ('MReqStatusData.column.code', 'ru', 'Код');
insert into strings (nam, lang, str) values ('MReqStatusData.column.name', 'ru', 'Наименование');
insert into strings (nam, lang, str) values ('MReqStatusDialog.Tytle', 'ru', 'Статусы');
insert into strings (nam, lang, str) values ('MReqStatusFrame.Title', 'ru', 'Редактор статусов');
insert into strings (nam, lang, str) values ('MReqStatusListO.load.error', 'ru', 'Ошибка загрузки списка статусов');
insert into strings (nam, lang, str) values ('MReqStatusListO.save.error', 'ru', 'Ошибка сохранения списка статусов');
insert into strings (nam, lang, str) values ('MReqTypeFrame.Tytle', 'ru', 'Типы требований');
insert into strings (nam, lang, str) values ('MReqTypeList.FileLoadError', 'ru', 'Ошибка загрузки файла типов требований');
insert into strings (nam, lang, str) values ('MReqTypeList.Load', 'ru', 'Загрузить');
insert into strings (nam, lang, str) values ('MReqTypeList.ReqTypeListFileNotExists', 'ru', 'Файл типов требований не найден');
insert into strings (nam, lang, str) values ('MReqTypesPanel.AddAction.dsc', 'ru', 'Добавить тип требования');
insert into strings (nam, lang, str) values ('MReqTypesPanel.RefreshAction.Dsc', 'ru', 'Загрузить типы требований');
insert into strings (nam, lang, str) values ('MReqTypesPanel.RemoveAction.Name', 'ru', 'Удалить');
insert into strings (nam, lang, str) values ('MReqTypesPanel.RemoveAction.dsc', 'ru', 'Удалить выбранный тип требования');
insert into strings (nam, lang, str) values ('MReqTypesPanel.SaveAction.Dsc', 'ru', 'Сохранить типы требований');
insert into strings (nam, lang, str) values ('MReqTypesPanel.SaveAction.Name', 'ru', 'Сохранить');
insert into strings (nam, lang, str) values ('MReqiuresFrame.Closing.SavePropertiesError', 'ru', 'Ошибка сохранения настроек');
insert into strings (nam, lang, str) values ('MRequireFrame.InitialProjectName', 'ru', 'Новый проект');
insert into strings (nam, lang, str) values ('MRequireFrame.LinkCreateError.LinkAlreadyExists', 'ru', 'Такая связь уже есть');
insert into strings (nam, lang, str) values ('MRequireFrame.MoveRootNodeError', 'ru', 'Корень проекта нельзя переместить');
insert into strings (nam, lang, str) values ('MRequireFrame.RequireNotFound', 'ru', 'Требование не найдено');
insert into strings (nam, lang, str) values ('MRequireFrame.SaveExecuted', 'ru', 'Сохранение проекта');
insert into strings (nam, lang, str) values ('MRequireFrame.ascSaveData', 'ru', 'Проект «{0}» изменён. Сохранить изменения?');
insert into strings (nam, lang, str) values ('MRequires.NewProject', 'ru', 'Новый проект');
insert into strings (nam, lang, str) values ('MRequires.OpenDialog', 'ru', 'Открыть проект');
insert into strings (nam, lang, str) values ('MRequires.Title', 'ru', 'MRequires - управление требованиями');
insert into strings (nam, lang, str) values ('MRequiresDataO.save.DTDLoad.ERROR', 'ru', 'Ошибка чтения ReqProject.dtd');
insert into strings (nam, lang, str) values ('MRequiresFrame.AddChildReqAction.', 'ru', 'Добавить дочернее требование');
insert into strings (nam, lang, str) values ('MRequiresFrame.AddChildReqAction.Name', 'ru', 'Добавить дочернее');
insert into strings (nam, lang, str) values ('MRequiresFrame.AddSiblingReqAction.Dsc', 'ru', 'Добавить требование на том же уровне');
insert into strings (nam, lang, str) values ('MRequiresFrame.AddSiblingReqAction.Name', 'ru', 'Добавить соседнее');
insert into strings (nam, lang, str) values ('MRequiresFrame.PropertyPanel.Label.ID', 'ru', 'Номер:');
insert into strings (nam, lang, str) values ('MRequiresFrame.PropertyPanel.Label.Name', 'ru', 'Наименование');
insert into strings (nam, lang, str) values ('MRequiresFrame.PropertyPanel.Label.Priority', 'ru', 'Приоритет');
insert into strings (nam, lang, str) values ('MRequiresFrame.PropertyPanel.Label.Status', 'ru', 'Статус');
insert into strings (nam, lang, str) values ('MRequiresFrame.PropertyPanel.Label.Type', 'ru', 'Тип');
insert into strings (nam, lang, str) values ('MRequiresFrame.RemoveReqAction.Dsc', 'ru', 'Удалить требование вместе с подчинёнными');
insert into strings (nam, lang, str) values ('MRequiresFrame.RemoveReqAction.Name', 'ru', 'Удалить');
insert into strings (nam, lang, str) values ('MRequiresFrame.TableTab.Caption', 'ru', 'Таблица');
insert into strings (nam, lang, str) values ('MRequiresFrame.Title', 'ru', 'MRequires');
insert into strings (nam, lang, str) values ('MRequiresFrame.TreeTab.Caption', 'ru', 'Дерево');
insert into strings (nam, lang, str) values ('MRequiresFrame.menu.Project', 'ru', 'Проект');
insert into strings (nam, lang, str) values ('MRequiresFrame.menu.Req', 'ru', 'Требование');
insert into strings (nam, lang, str) values ('MRequiresFrame.menu.Settings', 'ru', 'Настройки');
insert into strings (nam, lang, str) values ('MRequiresHTML.addElement.N', 'ru', 'Номер');
insert into strings (nam, lang, str) values ('MRequiresHTML.addElement.Priority', 'ru', 'Приоритет');
insert into strings (nam, lang, str) values ('MRequiresHTML.addElement.ReqStatus', 'ru', 'Статус');
insert into strings (nam, lang, str) values ('MRequiresHTML.addElement.ReqType', 'ru', 'Тип');
insert into strings (nam, lang, str) values ('MRequiresHTML.getFilesHTML.FileList', 'ru', 'Файлы');
insert into strings (nam, lang, str) values ('MRequiresHTML.getFromLinksHTML.List', 'ru', 'Ссылаются на это требование');
insert into strings (nam, lang, str) values ('MRequiresHTML.getLinksHTML.FileList', 'ru', 'Связи');
insert into strings (nam, lang, str) values ('MRequiresHTMLDialog.FileChooserDialog.Tytle', 'ru', 'Создание HTML');
insert into strings (nam, lang, str) values ('MRequiresHTMLDialog.lDocType.Label', 'ru', 'Вид документа');
insert into strings (nam, lang, str) values ('MRequiresHTMLDialog.lFile.Label', 'ru', 'Файл');
insert into strings (nam, lang, str) values ('MRequiresHTMLDialog.rbFrame.Label', 'ru', 'С фреймами');
insert into strings (nam, lang, str) values ('MRequiresHTMLDialog.rbSingle.Label', 'ru', 'Одна страница');
insert into strings (nam, lang, str) values ('MRequiresLinkPanel.FromPanel.Caption', 'ru', 'Связи');
insert into strings (nam, lang, str) values ('MRequiresLinkPanel.ToPanel.Caption', 'ru', 'Ссылаются сюда');
insert into strings (nam, lang, str) values ('MRequiresStartDialog', 'ru', 'MRequires - выбор проекта');
insert into strings (nam, lang, str) values ('MRequiresStartDialog.CloseAction', 'ru', 'Закрыть');
insert into strings (nam, lang, str) values ('MRequiresStartDialog.CloseActionDsc', 'ru', 'Выйти из программы');
insert into strings (nam, lang, str) values ('MRequiresStartDialog.LoadProject', 'ru', 'Открыть');
insert into strings (nam, lang, str) values ('MRequiresStartDialog.LoadProjectDsc', 'ru', 'Открыть выбранный файл проекта');
insert into strings (nam, lang, str) values ('MRequiresStartDialog.LoadProjectTab.Caption', 'ru', 'Открыть');
insert into strings (nam, lang, str) values ('MRequiresStartDialog.NewProject', 'ru', 'Создать');
insert into strings (nam, lang, str) values ('MRequiresStartDialog.NewProjectDsc', 'ru', 'Создать проект с выбранными списками');
insert into strings (nam, lang, str) values ('MRequiresStartDialog.NewProjectTab.Caption', 'ru', 'Новый');
insert into strings (nam, lang, str) values ('MRequiresStartDialog.RecentProjectAction.Dsc', 'ru', 'Открыть выбранный недавний проект');
insert into strings (nam, lang, str) values ('MRequiresStartDialog.RecentProjectAction.Name', 'ru', 'Открыть');
insert into strings (nam, lang, str) values ('MRequiresStartDialog.RecentProjectTab.Caption', 'ru', 'Недавние');
insert into strings (nam, lang, str) values ('MRequiresStartDialog.ReqPriority.Label', 'ru', 'Приоритеты');
insert into strings (nam, lang, str) values ('MRequiresStartDialog.ReqStatus.Label', 'ru', 'Статусы');
insert into strings (nam, lang, str) values ('MRequiresStartDialog.ReqTypes.Label', 'ru', 'Типы требований');
insert into strings (nam, lang, str) values ('MRequiresTableData.Col.Author', 'ru', 'Автор');
insert into strings (nam, lang, str) values ('MRequiresTableData.Col.Dsc', 'ru', 'Описание');
insert into strings (nam, lang, str) values ('MRequiresTableData.Col.Name', 'ru', 'Наименование');
insert into strings (nam, lang, str) values ('MRequiresTableData.Col.Parent', 'ru', 'Родитель');
insert into strings (nam, lang, str) values ('MRequiresTableData.Col.Priority', 'ru', 'Приоритет');
insert into strings (nam, lang, str) values ('MRequiresTableData.Col.Status', 'ru', 'Статус');
insert into strings (nam, lang, str) values ('MRequiresTableData.Col.StatusDate', 'ru', 'Дата статуса');
insert into strings (nam, lang, str) values ('MRequiresTableData.Col.Type', 'ru', 'Тип');
insert into strings (nam, lang, str) values ('MRequiresTableData.Col.readyDate', 'ru', 'Срок');
insert into strings (nam, lang, str) values ('MStringsPanel.menu.Strings', 'ru', 'Строки');
insert into strings (nam, lang, str) values ('M_REQUIRES_DATA_LOADER_IS_EMPTY.msg', 'ru', 'Не создан загрузчик данных проекта');
insert into strings (nam, lang, str) values ('M_TREE_ROOT_EXISTS.msg', 'ru', 'У корня проекта нет соседних требований');
insert into strings (nam, lang, str) values ('MaximizedButton.Dsc', 'ru', 'Развернуть редактор');
insert into strings (nam, lang, str) values ('MaximizedButton.Name', 'ru', 'Развернуть');
insert into strings (nam, lang, str) values ('Menu.Edit', 'ru', 'Правка');
insert into strings (nam, lang, str) values ('Menu.Font', 'ru', 'Шрифт');
insert into strings (nam, lang, str) values ('Menu.Style.Name', 'ru', 'Оформление');
insert into strings (nam, lang, str) values ('MinimizedButton.Dsc', 'ru', 'Свернуть редактор');
insert into strings (nam, lang, str) values ('MinimizedButton.Name', 'ru', 'Свернуть');
insert into strings (nam, lang, str) values ('MoveAfterAction.dsc', 'ru', 'Переместить узел после выбранного');
insert into strings (nam, lang, str) values ('MoveAfterAction.name', 'ru', 'Переместить после');
insert into strings (nam, lang, str) values ('MoveBeforAction.dsc', 'ru', 'Переместить узел перед выбранным');
insert into strings (nam, lang, str) values ('MoveBeforAction.name', 'ru', 'Переместить перед');
insert into strings (nam, lang, str) values ('MoveDownAction.dsc', 'ru', 'Переместить требование вниз');
insert into strings (nam, lang, str) values ('MoveDownAction.name', 'ru', 'Вниз');
insert into strings (nam, lang, str) values ('MoveUpAction.dsc', 'ru', 'Переместить требование вверх');
insert into strings (nam, lang, str) values ('MoveUpAction.name', 'ru', 'Вверх');
insert into strings (nam, lang, str) values ('NewProjectAction.dsc', 'ru', 'Создать новый проект');
insert into strings (nam, lang, str) values ('NewProjectAction.name', 'ru', 'Новый');
insert into strings (nam, lang, str) values ('OK', 'ru', 'OK');
insert into strings (nam, lang, str) values ('OpenFileAction.Dsc', 'ru', 'Открыть файл');
insert into strings (nam, lang, str) values ('OpenFileAction.Name', 'ru', 'Открыть');
insert into strings (nam, lang, str) values ('OpenIconFile.label', 'ru', 'Иконка открытой папки');
insert into strings (nam, lang, str) values ('ProgrammName', 'ru', 'MRequires');
insert into strings (nam, lang, str) values ('PropertiesFile', 'ru', 'Файлы свойств (*.properties)');
insert into strings (nam, lang, str) values ('RequirementManagementSystem', 'ru', 'Система управления требованиями');
insert into strings (nam, lang, str) values ('SetClosedIconFileAction.dsc', 'ru', 'Выбрать иконку закрытой папки');
insert into strings (nam, lang, str) values ('SetLeafIconFileAction.dsc', 'ru', 'Выбрать иконку листа');
insert into strings (nam, lang, str) values ('SetOpenIconFileAction.dsc', 'ru', 'Выбрать иконку открытой папки');
insert into strings (nam, lang, str) values ('ShowPropertyCreatorAction.Dsc', 'ru', 'Открыть создание файла свойств');
insert into strings (nam, lang, str) values ('ShowPropertyCreatorAction.Name', 'ru', 'Файл свойств');
insert into strings (nam, lang, str) values ('ShowReqTypesAction.dsc', 'ru', 'Редактировать типы требований');
insert into strings (nam, lang, str) values ('ShowReqTypesAction.name', 'ru', 'Типы требований');
insert into strings (nam, lang, str) values ('UserGuideShowAction.dsc', 'ru', 'Открыть руководство пользователя');
insert into strings (nam, lang, str) values ('UserGuideShowAction.name', 'ru', 'Руководство пользователя');
insert into strings (nam, lang, str) values ('Version', 'ru', 'Версия:');
insert into strings (nam, lang, str) values ('XMLFIle', 'ru', 'Файлы XML (*.xml)');
insert into strings (nam, lang, str) values ('СreateLinkAction.dsc', 'ru', 'Создать связь с выбранным требованием');
insert into strings (nam, lang, str) values ('СreateLinkAction.name', 'ru', 'Создать связь');
insert into strings (nam, lang, str) values ('cbCaseInsensitive.Label', 'ru', 'Без учёта регистра');
insert into strings (nam, lang, str) values ('choose', 'ru', 'Выбрать');
insert into strings (nam, lang, str) values ('create', 'ru', 'Создать');
insert into strings (nam, lang, str) values ('createHTMComlited', 'ru', 'Записан файл {0}');
insert into strings (nam, lang, str) values ('createHTMLAction.Dsc', 'ru', 'Выгрузить проект в HTML');
insert into strings (nam, lang, str) values ('createHTMLAction.Name', 'ru', 'Создать HTML');
insert into strings (nam, lang, str) values ('err.CreatePropertyFileAction.FileIsNull', 'ru', 'Не выбран файл');
insert into strings (nam, lang, str) values ('err.CreatePropertyFileAction.LangIsNull', 'ru', 'Не выбран язык');
insert into strings (nam, lang, str) values ('err.Directory.Create.Error', 'ru', 'Ошибка создания каталога');
insert into strings (nam, lang, str) values ('err.ErrorDataLoading', 'ru', 'Ошибка загрузки данных');
insert into strings (nam, lang, str) values ('err.FileNotExists', 'ru', 'Файл {0} не найден');
insert into strings (nam, lang, str) values ('err.LoadProjectError.IncorrectDataInFIle', 'ru', 'Неверные данные в файле');
insert into strings (nam, lang, str) values ('err.MFilePanelO.fileOpen.FileIsNull', 'ru', 'Файл не задан');
insert into strings (nam, lang, str) values ('err.MHTMLDocument.parseTree.', 'ru', 'Ошибка разбора HTML');
insert into strings (nam, lang, str) values ('err.MPropertyFileCreator.wrongFileName', 'ru', 'Имя файла должно оканчиваться кодом языка и .properties');
insert into strings (nam, lang, str) values ('err.MReqDataO.SaveError', 'ru', 'Ошибка сохранения проекта');
insert into strings (nam, lang, str) values ('err.MReqTypesPanel.MReqTypesPanel.ReqTypesNotCreated', 'ru', 'Не создан список типов требований');
insert into strings (nam, lang, str) values ('err.MRequiresDataO.Load.LinkNIsNull', 'ru', 'В связи не указан номер требования');
insert into strings (nam, lang, str) values ('err.MRequiresHTMLDialog.createHTML.FillIsNull', 'ru', 'Не указан файл');
insert into strings (nam, lang, str) values ('err.MRequiresHTMLDialog.createHTML.FrameFileWriteError', 'ru', 'Ошибка записи файла');
insert into strings (nam, lang, str) values ('err.MRequiresO.LoadProjectError', 'ru', 'Ошибка загрузки проекта');
insert into strings (nam, lang, str) values ('err.MrequiresDataO.LoadError', 'ru', 'Ошибка загрузки проекта');
insert into strings (nam, lang, str) values ('err.MrequiresDataO.LoadError.NIsNull', 'ru', 'У требования не указан номер');
insert into strings (nam, lang, str) values ('err.NewProjectCreateError', 'ru', 'Ошибка создания проекта');
insert into strings (nam, lang, str) values ('err.TextEditorPanel.getText', 'ru', 'Ошибка чтения текста');
insert into strings (nam, lang, str) values ('err.TextEditorPanel.setText', 'ru', 'Ошибка записи текста');
insert into strings (nam, lang, str) values ('err.UserGuideShowAction.Error', 'ru', 'Ошибка открытия руководства пользователя');
insert into strings (nam, lang, str) values ('err.UserGuideShowAction.fileIsAbsent', 'ru', 'Нет файла руководства UserGuide.html');
insert into strings (nam, lang, str) values ('err.requires.css.copy.error', 'ru', 'Ошибка копирования requires.css');
insert into strings (nam, lang, str) values ('loadingCancel', 'ru', 'Загрузка отменена');
insert into strings (nam, lang, str) values ('menuHelp', 'ru', 'Справка');
insert into strings (nam, lang, str) values ('msg.DataHasSaved', 'ru', 'Данные сохранены');
insert into strings (nam, lang, str) values ('msg.MReqTypeO.load.dataHasLoaded', 'ru', 'Данные загружены');
insert into strings (nam, lang, str) values ('msg.MReqTypeO.load.dataLoaded', 'ru', 'Загрузка данных');
insert into strings (nam, lang, str) values ('msg.MReqTypeO.load.dataSaved', 'ru', 'Данные сохранены на диск');
insert into strings (nam, lang, str) values ('msg.MReqTypeO.save.fileNotSelected', 'ru', 'Файл не выбран');
insert into strings (nam, lang, str) values ('newFile', 'ru', 'Новый');
insert into strings (nam, lang, str) values ('newFileDsc', 'ru', 'Создать новый документ');
insert into strings (nam, lang, str) values ('open', 'ru', 'Открыть');
insert into strings (nam, lang, str) values ('que.MPropertyFileCreator.FileAlreadyExists', 'ru', 'Файл {0} уже есть. Заменить его?');
insert into strings (nam, lang, str) values ('que.MPropertyFileCreator.FileAlreadyExists.Tytle', 'ru', 'Создание файла свойств');
insert into strings (nam, lang, str) values ('redo', 'ru', 'Повторить');
insert into strings (nam, lang, str) values ('saveFile', 'ru', 'Сохранить');
insert into strings (nam, lang, str) values ('saveFileAs', 'ru', 'Сохранить как...');
insert into strings (nam, lang, str) values ('saveFileDsc', 'ru', 'Сохранить документ');
insert into strings (nam, lang, str) values ('saveProject', 'ru', 'Сохранить проект');
insert into strings (nam, lang, str) values ('stringSaved', 'ru', 'Строка сохранена');
insert into strings (nam, lang, str) values ('threeDots', 'ru', '...');
insert into strings (nam, lang, str) values ('undo', 'ru', 'Отменить');
insert into strings (nam, lang, str) values ('wrn.MReqTypeO.save.dataNotSaved', 'ru', 'Данные не сохранены');
insert into strings (nam, lang, str) values ('wrn.MReqiuresFrame.GoReqAction.actionPerformed.LinkNotSelected', 'ru', 'Не выбрана связь');
insert into strings (nam, lang, str) values ('wrn.SelectFile', 'ru', 'Выберите файл');
commit;
