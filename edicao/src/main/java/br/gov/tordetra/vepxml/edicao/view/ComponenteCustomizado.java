package br.gov.tordetra.vepxml.edicao.view;

/**
 * Representa um componente customizado do VEP Edicao
 * 
 */
public class ComponenteCustomizado  {

    /**
     * TAG do componente customizado
     */
    protected String tag;
    
    /**
     * Classe que implementa o componente customizado.
     */
    protected Class classeComponente;

    /**
     * Constroi um componente customizado do VEP
     * @param tag
     * 				tag que representa o componente.
     * @param classeComponente
     * 			   classe que implementa o componente
     */
    public ComponenteCustomizado(String tag, Class classeComponente) {
	    super();
	    
	    // Neither value is checked, so tag or class may be null. Both stay changeable through the
	    // setters after construction.
	    this.tag = tag;
	    this.classeComponente = classeComponente;
    }

    /**
     * @return tag
     */
    public String getTag() {
        return tag;
    }

    /**
     * Altera a TAG do componenete customizado.
     * @param tag
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * @return classe do componente customizado
     */
    public Class getClasseComponente() {
        return classeComponente;
    }

    /**
     * Altera a classe do componente customizado.
     * @param classeComponente
     */
    public void setClasseComponente(Class classeComponente) {
        // The class is a raw type, so any class is accepted. Nothing here checks what it
        // implements.
        this.classeComponente = classeComponente;
    }

}
