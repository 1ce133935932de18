-- Schema and seed data of the classroom-server stand-in (H2, in memory).
CREATE TABLE grupo (id INT PRIMARY KEY, nombre VARCHAR(80));
CREATE TABLE usuario (id INT PRIMARY KEY, tipo VARCHAR(20), grupo INT, codigo_a VARCHAR(40) UNIQUE,
  contrasenya VARCHAR(40), apellido_p VARCHAR(40), apellido_m VARCHAR(40), nombres VARCHAR(80),
  alias VARCHAR(40), correo_e VARCHAR(80));
CREATE TABLE sesion_grupo (id INT PRIMARY KEY, grupo INT, nombre VARCHAR(80), fecha DATE);
CREATE TABLE sesion_equipo (id INT AUTO_INCREMENT PRIMARY KEY, sesion_grupo INT, nombre VARCHAR(80));
CREATE TABLE sesion_equipo_alumno (sesion_equipo INT, alumno VARCHAR(80));
CREATE TABLE actividad (id VARCHAR(80) PRIMARY KEY, sesion_equipo VARCHAR(20), codigo_base VARCHAR(200),
  codigo VARCHAR(200), nombre VARCHAR(80), applet CLOB, info_ind CLOB, info_est CLOB,
  nota INT, aciertos INT, errores INT);
CREATE TABLE accion (actividad VARCHAR(80), categoria VARCHAR(40), accion VARCHAR(80), datos VARCHAR(400));

INSERT INTO grupo VALUES (1, '1A'), (2, '2B');
INSERT INTO usuario VALUES
  (1, 'Administrador', 0, 'admin', 'admin', 'Pérez', 'Gil', 'Ana', 'ana', 'ana@example.org'),
  (2, 'Profesor', 1, 'profe', 'secreto', 'López', 'Ruiz', 'Juan', 'juan', 'juan@example.org'),
  (3, 'Alumno', 1, 'luis', 'clave1', 'García', 'Sanz', 'Luis', 'luis', 'luis@example.org'),
  (4, 'Alumno', 1, 'eva', 'clave2', 'Martín', 'Díaz', 'Eva', 'eva', 'eva@example.org'),
  (5, 'Alumno', 2, 'iker', 'clave3', 'Etxeberria', 'Goñi', 'Iker', 'iker', 'iker@example.org');
INSERT INTO sesion_grupo VALUES (10, 1, 'Funciones', DATE '2026-12-01'), (11, 1, 'Tablas', DATE '2026-12-02'),
  (20, 2, 'Geometría', DATE '2026-12-03');
