package br.gov.tordetra.vepxml.edicao.tratamentoexcecao;

/**
 * Define a responsabilidade do objeto que ira tratar uma exceção disparada durante a execução.
 */
public interface ITratadorExcecao {

    /**
     * Recebe uma exceção e realiza o tratamento padrão adequado.
     */
    public void tratarExcecao(Throwable e);
}
