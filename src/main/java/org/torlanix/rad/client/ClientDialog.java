package org.torlanix.rad.client;

/** Informaciones de usuario que es posible pedir al usuario.
  */
public class ClientDialog {
  public String id_sesion_equipo;
  private String[] alumnos;
  private Client client;

  public String[] getAlumnos(){

    return alumnos;
  }

  public ClientDialog(Client client){this.client=client;}
  public void setClient(Client c) {client=c;}
  /** Solicita un <i>login</i> para un tipo de usuario
    * @param user_type - tipo de usuario [<b>Client.admin<b>|<b>Client.teacher<b>|<b>Client.learner<b>]
    * @return String array - {<i>login</i>, <i>password</i>}
    */
  public synchronized String[] getUserLogin(int user_type){
    String loginInfo[]=null;
    String loginName=null;
    String password=null;
    if (client.isConnected()){
      int tries=0;
      String s="";
      while(tries<3){
        s=util.getInfo(0,"RAD usuario",util.names[0],"");
        if(s==null||s.length()<=0){
          tries=3;//cancelar
          break;
        }
        String p="";
        p=util.getInfo(1,"RAD contraseña",util.names[1],p);
        if (p==null){
          tries=3;//cancelar
          break;
        }
        boolean ok=false;
        try{
          ok=client.userAllowed(s,p);
          if (ok && user_type>=0 && !Client.userTypeNames[user_type].equals(client.getUserType())){
            ok=false;
            System.out.println(client.getUserType()+" no es "+Client.userTypeNames[user_type]);
          }
        }catch(Exception e){
          ok=false;
          System.out.println(e);
        }
        if (ok){
          loginName=s;
          password=p;
          break;
        }else{
          System.out.println("Error: identificación inválida");
        }
        tries++;
        if(tries>=3){
          System.out.println("No se permiten más intentos");
        }
      }
      if(loginName !=null && loginName.length()>0){
        client.setUser(loginName,password);
      }
    }
    if(loginName!=null && loginName.length()>0){
      loginInfo=new String[2];
      loginInfo[0]=loginName;
      loginInfo[1]=password;
      return loginInfo;
    }else{
      return null;
    }
  }
  /** Solicita y comprueba la existencia de un nombre de grupo dado
    * @return String- nombre del grupo que se acepta
    */
  public synchronized String getGrupo(String loginName,String password){
    String grupo=null;
    if (client.isConnected()){
      int tries=0;
      String s="";
      while(tries<3){
        grupo=util.getInfo(0,"RAD grupo","grupo",s);
        if (grupo==null)
          return null;//cancelar
        boolean ok=false;
        try{
          ok=client.grupoCorrecto(loginName,password,grupo);
        }catch(Exception e){
          ok=false;
          System.out.println(e);
        }
        if (ok){
          return grupo;
        }else{
          grupo=null;
          System.out.println("Error: grupo desconocido");
        }
        tries++;
        if(tries>=3){
          System.out.println("No se permiten más intentos");
          return grupo;
        }
      }
    }
    return grupo;
  }
  /** Muestra un di&aacute;logo para escoger la sesi&oacute;n de equipo
    * y guarda su identificador y sus alumnos.
    * @return boolean - true si se ha escogido una sesi&oacute;n
    */
  public synchronized boolean getSesionEquipo(){
    id_sesion_equipo=null;
    getSessionDialog dialog=new getSessionDialog(client);
    dialog.show();
    id_sesion_equipo=dialog.getIdSesionEquipo();
    alumnos=dialog.getUsers();
    dialog.dispose();
    return id_sesion_equipo!=null;
  }
}
