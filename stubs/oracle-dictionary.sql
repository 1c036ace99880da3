-- Stand-in for an Oracle server: the Oracle data dictionary views that DataBase queries, over H2's
-- INFORMATION_SCHEMA, with Oracle's type names, for H2 in MODE=Oracle. Load it in the H2 URL:
-- jdbc:h2:mem:db;MODE=Oracle;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'stubs/oracle-dictionary.sql'
-- A schema stands for an Oracle user, as in Oracle. As for an account without DBA rights, there are no dba_ views.
create or replace view all_tab_comments as
select table_schema owner, table_name, table_type, remarks comments from information_schema.tables
where table_type = 'BASE TABLE' and table_schema <> 'INFORMATION_SCHEMA';

create or replace view all_tables as
select owner, table_name from all_tab_comments;

create or replace view user_tables as
select table_name from all_tables where owner = current_schema;

create or replace view user_tab_comments as
select table_name, table_type, comments from all_tab_comments where owner = current_schema;

create or replace view all_tab_columns as
select table_schema owner, table_name, column_name,
	case when data_type = 'CHARACTER VARYING' then 'VARCHAR2'
		when data_type like 'TIMESTAMP%' then 'TIMESTAMP'
		when data_type in ('DECFLOAT', 'NUMERIC', 'DECIMAL', 'INTEGER', 'BIGINT', 'SMALLINT', 'TINYINT') then 'NUMBER'
		else data_type end data_type,
	case when data_type = 'CHARACTER VARYING' then character_maximum_length
		when data_type like 'TIMESTAMP%' then 11 else 22 end data_length
from information_schema.columns where table_schema <> 'INFORMATION_SCHEMA';

create or replace view user_tab_columns as
select table_name, column_name, data_type, data_length from all_tab_columns where owner = current_schema;

create or replace view all_col_comments as
select table_schema owner, table_name, column_name, remarks comments from information_schema.columns
where table_schema <> 'INFORMATION_SCHEMA';

create or replace view user_col_comments as
select table_name, column_name, comments from all_col_comments where owner = current_schema;
